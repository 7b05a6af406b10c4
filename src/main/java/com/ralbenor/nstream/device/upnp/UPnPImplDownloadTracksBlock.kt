/*
 * Fetches all tracks beneath an item through downloadAllTracks, always passing 500.
 */
package com.ralbenor.nstream.device.upnp

import com.prirador.domain.entities.upnp.UPnPItem
import com.ralbenor.uniti.UnitiPlaylistTrack

internal suspend fun UPnPImpl.downloadTracks(item: UPnPItem): List<UnitiPlaylistTrack> {
    return downloadAllTracks(item, 500)
}
