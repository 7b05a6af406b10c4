/*
 * Holds device identity as two integer identifiers and four text fields.
 */
package com.garmevio.bluetoothheadphones.models

data class DeviceInformation(
    val modelNumber: Int,
    val variant: Int,
    val manufacturer: String,
    val hardVersion: String,
    val serialNumber: String,
    val manufactureDate: String,
)
