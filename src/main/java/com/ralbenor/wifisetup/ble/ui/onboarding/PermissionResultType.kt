/*
 * Names the three permission outcomes a PermissionResult can carry: denied, fallback or granted.
 */
package com.ralbenor.wifisetup.ble.ui.onboarding

enum class PermissionResultType {
    DENIED,
    FALLBACK,
    GRANTED
}
