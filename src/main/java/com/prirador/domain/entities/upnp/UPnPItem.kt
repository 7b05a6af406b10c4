/*
 * Describes one UPnP entry for display and playback. Only audioId and type must be given; every
 * other field defaults to an empty string or list, zero or null.
 */
package com.prirador.domain.entities.upnp

import com.prirador.domain.entities.ids.AudioId

data class UPnPItem(
    val uPnPId: UPnPId? = null,
    val audioId: AudioId,
    val title: String = "",
    val titleRes: Int = 0,
    val subtitle: String = "",
    val duration: Int = 0,
    val artwork: List<String> = listOf(),
    val type: Type,
    val placeholder: Int = 0
) {
    /**
     * Kinds of entry an item can be; this has no default.
     */
    enum class Type {
        Track, Album, Directory, Devices, DeviceRoot, Genres, Other
    }
}
