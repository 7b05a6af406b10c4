/*
 * Models USB replies as a sealed set: a directory listing with its count and child entries, a
 * track carrying artwork, or the Unknown object; every data field has a default.
 */
package com.ralbenor.leolib.data.model.usb

import com.ralbenor.leolib.data.model.ChildRoot
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

sealed class UsbResponse {
    @JsonClass(generateAdapter = true)
    data class Directory(val totalCount: Int = 0,
                         @Json(name = "children") val contents: List<ChildRoot> = emptyList()) : UsbResponse()

    @JsonClass(generateAdapter = true)
    data class UsbTrack(val artwork: String = "") : UsbResponse()

    object Unknown : UsbResponse()
}
