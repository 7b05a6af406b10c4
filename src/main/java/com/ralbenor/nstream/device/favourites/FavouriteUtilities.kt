/*
 * Converts LeoFavourite records into DeviceFavourite and DevicePreset models. Each public
 * extension first picks a MediaType and returns null when none applies; otherwise private helpers
 * use that type to derive the name, the context subtitle, the artwork, a timestamp and a typed
 * identifier. Presets reuse the favourite helpers but also accept Qobuz and Tidal entries,
 * detected from the favouriteUssi path, and keep their raw path ids instead of building Naim
 * identifiers. Media type detection must run first, because every helper branches on its result.
 */
package com.ralbenor.nstream.device.favourites

import com.prirador.domain.entities.ids.Favourited
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.Images
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.entities.media.Presetted
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.audiometadata.core.NaimIdentifyBodger
import com.ralbenor.leo.LeoFavourite
import com.ralbenor.naimproduct.implementations.PresetIdImpl
import com.ralbenor.naimproduct.model.DeviceFavourite
import com.ralbenor.naimproduct.model.DevicePreset
import com.ralbenor.naimproduct.model.DevicePresetted
import com.ralbenor.types.UnixTime
import com.ralbenor.types.UnixTimeImpl

import java.net.MalformedURLException
import java.net.URL
import java.util.Locale

import timber.log.Timber

/**
 * Returns null for entries with no recognised type flag. The id is built from ussi, while the
 * Favourited value is built from favouriteUssi and the product id.
 */
fun LeoFavourite.toDeviceFavourite(): DeviceFavourite? {
    val mediaType = getFavouriteMediaType(this)

    if (mediaType == null)
        return null

    val id = FavoriteIdImpl(this.ussi, SourceType.NAIM)

    val name = getName(this, mediaType)

    val context = getContext(this, mediaType)

    val image = getImage(this)

    val timestamp = getTimestamp(this)

    val available = this.isAvailable

    val favourited = getFavourited(this, mediaType)

    return DeviceFavourite(id, name, context, image, timestamp, available, mediaType, favourited)
}

/**
 * Differs from toDeviceFavourite by having no timestamp, by converting presetID to Int, by
 * carrying the old radio preset flag and by also accepting Qobuz and Tidal path types.
 */
fun LeoFavourite.toDevicePreset(): DevicePreset? {
    val mediaType = getPresetMediaType(this)

    if (mediaType == null)
        return null

    val id = PresetIdImpl(this.ussi)

    val name = getName(this, mediaType)

    val context = getContext(this, mediaType)

    val image = getImage(this)

    val available = this.isAvailable

    val presetID = this.presetID

    val presetted = getPresetted(this, mediaType)

    val isOldRadioPreset = this.isOldRadioPreset

    return DevicePreset(id, name, context, image, available, presetID.toInt(), mediaType, presetted, isOldRadioPreset)
}

/**
 * Every branch force-unwraps favouriteUssi and productId, so a null in either throws
 * NullPointerException. Playlist never reaches this method from toDeviceFavourite, and preset
 * playlists only come from Qobuz or Tidal paths, which getPresetted handles without calling here.
 */
private fun getFavourited(favourite: LeoFavourite, mediaType: MediaType): Favourited {
    val ussi = favourite.favouriteUssi
    val productId = favourite.productItem.productId

    return when (mediaType) {
        MediaType.Track -> Favourited.Track(LeoIdentifyBodger.trackId(ussi!!, productId!!))
        MediaType.Album -> Favourited.Album(LeoIdentifyBodger.albumId(ussi!!, productId!!))
        MediaType.Artist -> Favourited.Artist(LeoIdentifyBodger.artistId(ussi!!, productId!!))
        MediaType.Playlist -> throw IllegalArgumentException("Doesnt have Favourite Leo Playlists")
        MediaType.IRadio -> Favourited.IRadio(NaimIdentifyBodger.iRadioId(ussi!!, productId!!))
        MediaType.Fm -> Favourited.FmRadio(NaimIdentifyBodger.fmRadioId(ussi!!, productId!!))
        MediaType.Dab -> Favourited.DabRadio(NaimIdentifyBodger.dabRadioId(ussi!!, productId!!))
        MediaType.Spotify -> Favourited.Spotify(NaimIdentifyBodger.spotifyId(ussi!!, productId!!))
    }
}

private fun getPresetted(favourite: LeoFavourite, mediaType: MediaType): DevicePresetted {
    // Qobuz is checked before Tidal, so a path containing both segments is treated as Qobuz. The
    // id is the last path segment, so a path ending in "/albums/123" yields "123".
    return if (favourite.favouriteUssi.contains("/qobuz/")) {
        DevicePresetted.Qobuz(favourite.favouriteUssi.split("/").last(), mediaType)
    } else if (favourite.favouriteUssi.contains("/tidal/")) {
        DevicePresetted.Tidal(favourite.favouriteUssi.split("/").last(), mediaType)
    } else {
        val favourited = getFavourited(favourite, mediaType)
        // Each Favourited variant maps to the Presetted variant of the same kind with the same id.
        val presetted: Presetted = when (favourited) {
            is Favourited.Album -> Presetted.Album(favourited.albumId)
            is Favourited.Artist -> Presetted.Artist(favourited.artistId)
            is Favourited.Playlist -> Presetted.Playlist(favourited.playlistId)
            is Favourited.IRadio -> Presetted.IRadio(favourited.iRadioId)
            is Favourited.FmRadio -> Presetted.FmRadio(favourited.fmId)
            is Favourited.DabRadio -> Presetted.DabRadio(favourited.dabRadioId)
            is Favourited.Spotify -> Presetted.Spotify(favourited.spotifyId)
            is Favourited.Track -> Presetted.Track(favourited.trackId)
        }

        DevicePresetted.Naim(presetted)
    }
}

private fun getName(favourite: LeoFavourite, mediaType: MediaType): String {
    return when (mediaType) {
        MediaType.Track,
        MediaType.Album,
        MediaType.Artist,
        MediaType.Spotify,
        MediaType.Playlist -> favourite.name
        MediaType.IRadio, MediaType.Dab -> favourite.name
        // An FM name falls back to a frequency label when the name is blank. For example, a
        // frequency of 97500 becomes "97.50 MHz". Locale.US keeps a decimal point whatever the
        // device locale. A zero frequency gives an empty name.
        MediaType.Fm -> if (!favourite.name.isNullOrBlank()) {
            favourite.name!!
        } else if (favourite.frequency != 0L) {
            String.format(Locale.US, "%.2f MHz", (favourite.frequency / 1000.0f))
        } else {
            ""
        }
    }
}

private fun getImage(favourite: LeoFavourite): CompositionalImage {
    // A malformed artwork URL is not an error. It just leaves the image without a URL.
    val imageUrl = try {
        URL(favourite.artworkUrl)
    } catch (e: MalformedURLException) {
        null
    }

    val image = object : Images {
        // The same URL is returned for every requested size.
        override fun imageForSize(size: ImageSize): URL? = imageUrl

        // Two images are equal when they return equal URLs for all four sizes.
        override fun equals(other: Any?): Boolean {
            if (other !is Images)
                return false

            return other.imageForSize(ImageSize.THUMBNAIL) == this.imageForSize(ImageSize.THUMBNAIL) &&
                    other.imageForSize(ImageSize.SMALL) == this.imageForSize(ImageSize.SMALL) &&
                    other.imageForSize(ImageSize.MEDIUM) == this.imageForSize(ImageSize.MEDIUM) &&
                    other.imageForSize(ImageSize.LARGE) == this.imageForSize(ImageSize.LARGE)
        }

        // Hashing only imageUrl agrees with equals here, since this image gives that URL for every
        // size. A null URL hashes to 0.
        override fun hashCode(): Int = imageUrl.hashCode()

    }

    return CompositionalImage.Single(image)
}

/**
 * The timestamp's millisecond value is divided by 1000, so 5500 ms becomes 5 seconds. A missing
 * timestamp becomes 0.
 */
private fun getTimestamp(favourite: LeoFavourite): UnixTime = UnixTimeImpl((favourite.timeStamp?.time ?: 0L) / 1000)

private fun getContext(favourite: LeoFavourite, mediaType: MediaType): String {
    return when (mediaType) {
        // Tracks and albums prefer the artist and fall back to the description, then to an empty
        // string.
        MediaType.Track,
        MediaType.Album -> if (!favourite.artist.isNullOrBlank())
            favourite.artist!!
        else if (!favourite.description.isNullOrBlank())
            favourite.description!!
        else ""
        MediaType.Artist -> ""
        MediaType.Playlist,
        MediaType.Spotify -> ""
        // Radio types use the description as given, even when it is blank.
        MediaType.IRadio,
        MediaType.Dab,
        MediaType.Fm -> favourite.description ?: ""
    }
}

private fun getFavouriteMediaType(favourite: LeoFavourite): MediaType? {
    // The flags are checked in order and the first true one wins. This method never returns
    // Playlist.
    return if (favourite.isTrack) {
        MediaType.Track
    } else if (favourite.isAlbum) {
        MediaType.Album
    } else if (favourite.isArtist) {
        MediaType.Artist
    } else if (favourite.isRadio) {
        MediaType.IRadio
    } else if (favourite.isFm) {
        MediaType.Fm
    } else if (favourite.isDab) {
        MediaType.Dab
    } else if (favourite.isSpotify) {
        MediaType.Spotify
    } else {
        null
    }
}

/**
 * Same flag order as getFavouriteMediaType, plus a fallback based on the streaming-service path.
 */
private fun getPresetMediaType(favourite: LeoFavourite): MediaType? {
    return if (favourite.isTrack) {
        MediaType.Track
    } else if (favourite.isAlbum) {
        MediaType.Album
    } else if (favourite.isArtist) {
        MediaType.Artist
    } else if (favourite.isRadio) {
        MediaType.IRadio
    } else if (favourite.isFm) {
        MediaType.Fm
    } else if (favourite.isDab) {
        MediaType.Dab
    } else if (favourite.isSpotify) {
        MediaType.Spotify
    } else if (favourite.favouriteUssi.contains("/qobuz/") || favourite.favouriteUssi.contains("/tidal/")) {
        // Streaming service presets only expose their media type through the USSI path
        if (favourite.favouriteUssi.contains("/tracks/")) {
            MediaType.Track
        } else if (favourite.favouriteUssi.contains("/albums/")) {
            MediaType.Album
        } else if (favourite.favouriteUssi.contains("/playlists/")) {
            MediaType.Playlist
        } else {
            // A Qobuz or Tidal path without a known segment returns null without logging. Only the
            // final branch below logs an error.
            null
        }
    } else {
        Timber.e("Leo Preset is an unusable media type: ${favourite.ussi}:${favourite.favouriteUssi}")
        null
    }
}
