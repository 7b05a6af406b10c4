/*
 * Holds device description fields. The vendor check matches the manufacturer case-insensitively
 * against two names, and a null manufacturer yields false.
 */
package com.ralbenor.discovery.helpers

data class Info(
    val friendlyName: String?,
    val model: String?,
    val modelNumber: String?,
    val serialNumber: String?,
    val manufacturer: String?,
    val udn: String?,
) {
    val isManufacturedByVervent get() =
        manufacturer?.contains("naim", true) == true || manufacturer?.contains("focal", true) == true
}
