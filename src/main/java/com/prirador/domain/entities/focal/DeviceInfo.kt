/*
 * Holds a device's identity: its numeric model number and variant, which match the numeric fields
 * of FocalProductTypeIdentifier, plus manufacturer, hardware version, serial number and
 * manufacture date as strings.
 */
package com.prirador.domain.entities.focal

data class DeviceInfo(
        val modelNumber: Int,
        val variant: Int,
        val manufacturer: String,
        val hardVersion: String,
        val serialNumber: String,
        val manufactureDate: String
)
