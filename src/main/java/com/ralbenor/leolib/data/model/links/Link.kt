/*
 * Describes a link by connection type, connection state, pairing state, speed and attached child
 * devices, with children in JSON mapped to devices. copyWithSSE returns an updated copy built from
 * string parameters and carries devices over unchanged.
 */
package com.ralbenor.leolib.data.model.links

import com.ralbenor.leolib.data.adapters.LinkConnectionStateAdapter
import com.ralbenor.leolib.data.adapters.LinkConnectionTypeAdapter
import com.ralbenor.leolib.data.adapters.LinkPairingStateAdapter
import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.ralbenor.leolib.data.model.enums.LinkConnectionState
import com.ralbenor.leolib.data.model.enums.LinkConnectionType
import com.ralbenor.leolib.data.model.enums.LinkPairingState
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Link (
    @Json(name = "connectionType") val connectionType: LinkConnectionType = LinkConnectionType.Unknown,
    @Json(name = "connectionState") val connectionState: LinkConnectionState = LinkConnectionState.Disconnected,
    @Json(name = "pairingState") val pairingState: LinkPairingState = LinkPairingState.Unknown,
    @Json(name = "speed") val speed: Int = 0,
    @Json(name = "children") val devices: List<ChildRoot> = listOf()
) : ChildRoot(), SSEUpdatable<Link> {
    override fun copyWithSSE(parameters: Map<String, String>): Link {
        // Enum values arrive as integer strings and are turned into the enum by the matching
        // adapter; a missing key or a value that does not parse as Int keeps the current field.
        val connectionType = parameters["connectionType"]?.toIntOrNull()?.let { LinkConnectionTypeAdapter().fromJson(it) } ?: connectionType
        val connectionState = parameters["connectionState"]?.toIntOrNull()?.let { LinkConnectionStateAdapter().fromJson(it) } ?: connectionState
        val pairingState = parameters["pairingState"]?.toIntOrNull()?.let { LinkPairingStateAdapter().fromJson(it) } ?: pairingState
        // For example "12" gives 12, while "fast" or a missing key keeps the old speed.
        val speed = parameters["speed"]?.toIntOrNull() ?: speed
        return this.copy(connectionType = connectionType, connectionState = connectionState, pairingState = pairingState, speed = speed)
    }
}
