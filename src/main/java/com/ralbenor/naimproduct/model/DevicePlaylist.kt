/*
 * Pairs a playlist summary with the FavouriteId it is stored under on the device.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.media.PlaylistSummary

data class DevicePlaylist(
    val favouriteId: FavouriteId,
    val playlistSummary: PlaylistSummary
)
