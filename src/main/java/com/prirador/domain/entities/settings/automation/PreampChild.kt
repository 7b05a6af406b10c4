/*
 * Name, firmware version and serial number of a preamp child; each defaults to an empty string.
 */
package com.prirador.domain.entities.settings.automation

data class PreampChild(
    val name: String = "",
    val firmwareVersion: String = "",
    val serialNumber: String = ""
)
