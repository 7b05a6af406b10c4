/*
 * Appends the items' tracks to an existing playlist through the Leo instance on the first item's
 * id; an empty list or a non-Leo id returns without doing anything.
 */
package com.ralbenor.nstream.device.upnp

import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.upnp.UPnPItem
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.model.types.implementations.media.PlaylistIdImpl

internal suspend fun UPnPImpl.addToPlaylistTask(content: List<UPnPItem>, playlistId: String) {
    val leo = content.firstOrNull()?.uPnPId as? UPnPImpl.UPnPItemIdImpl.Leo ?: return
    val leoInstance = leo.leoInstance

    val tracks = fetchPlaylistTracks(content)

    val playlist: PlaylistId = PlaylistIdImpl(playlistId, SourceType.NAIM)
    // The raw string is wrapped only so that unbodgeLeoItem can produce the id that addTracks
    // takes.
    val leoId = LeoIdentifyBodger.unbodgeLeoItem(playlist).id
    leoInstance.playlistsAPI.addTracks(leoId, tracks)
}
