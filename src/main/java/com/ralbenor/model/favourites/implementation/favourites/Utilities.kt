/*
 * Sorts favourite ids by fixed prefix constants and turns track, album and artist favourites into
 * FavouriteImpl entries. Each entry's FavouriteIdImpl records the media type and the source of the
 * original id. All three converters build the same shape but differ in the context text, the
 * images and which flags they copy or set.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.Favourite
import com.prirador.domain.entities.media.FavouriteAlbum
import com.prirador.domain.entities.media.FavouriteArtist
import com.prirador.domain.entities.media.FavouriteTrack
import com.prirador.domain.entities.media.MediaType
import com.ralbenor.naimproductrepository.entities.FavouriteImpl

private const val QOBUZ_FAVOURITE_ID = "1cf313bb-0507-4041-abd0-ccbd9a8033ad"
private const val TIDAL_FAVOURITE_ID = "fa529982-c595-4671-ba3a-0dda81bebc91"

/**
 * The check is only on the prefix, so any id value that begins with the constant matches, whatever
 * follows it.
 */
fun isQobuzFavourite(favouriteId: FavouriteId): Boolean {
    return favouriteId.value.startsWith(QOBUZ_FAVOURITE_ID)
}

fun isTidalFavourite(favouriteId: FavouriteId): Boolean {
    return favouriteId.value.startsWith(TIDAL_FAVOURITE_ID)
}

fun FavouriteTrack.toFavourite(): Favourite {
    // A track uses its album's name as context and its album's images, wrapped as a single
    // CompositionalImage, while availability comes from the track itself.
    return FavouriteImpl(
        id = FavouriteIdImpl(
            id = this.id.value,
            mediaType = MediaType.Track,
            sourceType = this.id.source
        ),
        name = this.name,
        context = this.album.name,
        images = CompositionalImage.Single(this.album.images),
        timeStamp = this.favouritedAt,
        source = this.source,
        media = MediaType.Track,
        isAvailable = this.isAvailable,
        playable = this.playable,
        audioModes = this.audioModes,
        isHires = this.hiresStreamable,
        isMax = this.maxStreamable,
        hasExplicitLyrics = this.explicitLyrics,
    )
}

fun FavouriteAlbum.toFavourite(): Favourite {
    // An album takes its artist's name as context and is always marked available, with no source
    // value consulted.
    return FavouriteImpl(
        id = FavouriteIdImpl(
            id = this.id.value,
            mediaType = MediaType.Album,
            sourceType = this.id.source
        ),
        name = this.name,
        context = this.artist.name,
        images = CompositionalImage.Single(this.images),
        timeStamp = this.favouritedAt,
        source = this.source,
        media = MediaType.Album,
        isAvailable = true,
        playable = this.playable,
        audioModes = this.audioModes,
        isHires = this.hiresStreamable,
        isMax = this.maxStreamable,
        hasExplicitLyrics = this.explicitLyrics
    )
}

fun FavouriteArtist.toFavourite(): Favourite {
    // An artist has empty context, passes its images on unwrapped and is always available. It
    // omits playable and audioModes, so FavouriteImpl's defaults apply, and its hi-res, max and
    // explicit flags are fixed at false.
    return FavouriteImpl(
        id = FavouriteIdImpl(
            id = this.id.value,
            mediaType = MediaType.Artist,
            sourceType = this.id.source
        ),
        name = this.name,
        context = "",
        images = this.images,
        timeStamp = this.favouritedAt,
        source = this.source,
        media = MediaType.Artist,
        isAvailable = true,
        isHires = false,
        isMax = false,
        hasExplicitLyrics = false,
    )
}
