/*
 * Hardware families that systemTypeForProduct assigns to each product type.
 */
package com.ralbenor.naimproduct.implementations.wifisetup

enum class HardwareType {
    LEGACY,
    NP800,
    S810
}
