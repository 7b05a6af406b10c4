/*
 * Holds the version strings for one linked device, and each field defaults to empty.
 */
package com.prirador.domain.entities.links

data class LinkDevice(
    val modelNumber: String = "",
    val hostAppVer: String = "",
    val hostBSL1Ver: String = "",
    val hostBSL2Ver: String = "",
    val hostDSPAppVer: String = "",
    val hostUWBAppVer: String = ""
)
