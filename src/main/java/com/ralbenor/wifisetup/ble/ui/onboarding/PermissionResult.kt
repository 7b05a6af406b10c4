/*
 * Pairs a permission outcome with whether a rationale should be shown, which defaults to false.
 */
package com.ralbenor.wifisetup.ble.ui.onboarding

data class PermissionResult(
    val type: PermissionResultType,
    val shouldShowRationale: Boolean = false,
)
