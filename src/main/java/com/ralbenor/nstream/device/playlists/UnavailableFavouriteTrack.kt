/*
 * Presents a favourite as an UnavailablePlaylistTrack whose id is supplied by the caller instead
 * of derived.
 */
package com.ralbenor.nstream.device.playlists

import com.prirador.domain.entities.ids.UnavailablePlaylistTrackId
import com.prirador.domain.entities.media.Images
import com.prirador.domain.entities.media.UnavailablePlaylistTrack
import com.ralbenor.leo.LeoFavourite

import java.net.URL

internal class UnavailableFavouriteTrack(
        override val id: UnavailablePlaylistTrackId,
        favourite: LeoFavourite,
        url: URL?
) : UnavailablePlaylistTrack {

    override val name: String = favourite.name
    /**
     * Artwork wraps the given URL, which may be null, for every size.
     */
    override val artwork: Images = FavouriteArtwork(url)
}
