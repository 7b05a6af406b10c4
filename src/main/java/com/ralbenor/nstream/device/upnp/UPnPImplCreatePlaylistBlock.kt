/*
 * Creates a named playlist from the items' tracks through the first item's Leo instance; an empty
 * list or a non-Leo id creates nothing.
 */
package com.ralbenor.nstream.device.upnp

import com.prirador.domain.entities.upnp.UPnPItem

internal suspend fun UPnPImpl.createPlaylistTask(content: List<UPnPItem>, name: String) {
    val leo = content.firstOrNull()?.uPnPId as? UPnPImpl.UPnPItemIdImpl.Leo ?: return
    val leoInstance = leo.leoInstance

    val tracks = fetchPlaylistTracks(content)

    leoInstance.playlistsAPI.create(name, tracks)
}
