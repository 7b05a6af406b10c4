/*
 * Presents a favourite that cannot be played as an UnavailablePlaylistTrack with derived id, name
 * and artwork.
 */
package com.ralbenor.nstream.device.playlists

import com.prirador.domain.entities.ids.UnavailablePlaylistTrackId
import com.prirador.domain.entities.media.Images
import com.prirador.domain.entities.media.UnavailablePlaylistTrack
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.leo.LeoFavourite

import java.net.URL

class UnavailableFavourite(
    favourite: LeoFavourite,
    url: URL?
) : UnavailablePlaylistTrack {

    /**
     * The id comes from the favourite's ussi plus its product's productId; all three values are
     * fixed at construction.
     */
    override val id: UnavailablePlaylistTrackId = LeoIdentifyBodger.unavailableId(favourite.ussi, favourite.productItem.productId)
    override val name: String = favourite.name
    override val artwork: Images = PlaylistTrackArtwork(url)
}
