/*
 * Names three hardware kinds as plain constants with no data.
 */
package com.ralbenor.wifisetup.model.implementations

enum class HardwareType {
    LEGACY,
    NP800,
    S810
}
