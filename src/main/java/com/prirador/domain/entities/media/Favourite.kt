/*
 * An item of any MediaType with images, availability, quality and explicit-lyrics flags and a
 * timestamp; toPlayableFavourite returns a Favourite with the given playable value, like
 * Album.toPlayableAlbum.
 */
package com.prirador.domain.entities.media

import com.prirador.domain.entities.ids.FavouriteId
import com.ralbenor.types.UnixTime

interface Favourite {
    val id: FavouriteId
    val images: CompositionalImage
    val name: String
    val context: String
    val source: SourceType
    val media: MediaType
    val playable: Boolean
    val hasExplicitLyrics: Boolean
    val timeStamp: UnixTime
    val audioModes: List<AudioMode>
    val isMax: Boolean
    val isHires: Boolean
    val isAvailable: Boolean

    fun toPlayableFavourite(playable: Boolean): Favourite
}
