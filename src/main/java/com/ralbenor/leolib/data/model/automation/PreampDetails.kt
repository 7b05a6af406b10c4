/*
 * Holds a child device's firmware version and serial number, read from the JSON keys appVer and
 * hardwareSerial. Both default to empty.
 */
package com.ralbenor.leolib.data.model.automation

import com.ralbenor.leolib.data.model.ChildRoot
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PreampDetails(
    @Json(name = "appVer") val firmwareVersion: String = "",
    @Json(name = "hardwareSerial") val serialNumber: String = ""
) : ChildRoot()
