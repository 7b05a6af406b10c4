/*
 * Adapts either a LeoFavourite or a product Preset into the domain Preset type. Each constructor
 * works out the id, source and media type from its input. All fields are fixed at construction,
 * and equality and hashing depend only on id.
 */
package com.ralbenor.naimproduct.implementations

import com.prirador.domain.entities.ids.PresetId
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.entities.media.Preset
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.leo.LeoFavourite

class PresetImpl : Preset {

    constructor(favourite: LeoFavourite) {
        // When favouriteUssi contains "/radio/", the id comes from ussi; any other favourite is
        // identified by its favouriteUssi.
        id = if (favourite.favouriteUssi.contains("/radio/")) {
            PresetIdImpl(favourite.ussi)
        } else {
            PresetIdImpl(favourite.favouriteUssi)
        }
        alarmSource = favourite.ussi
        // Qobuz is tested before Tidal, so a path containing both segments maps to QOBUZ; a path
        // with neither defaults to NAIM.
        source = if (favourite.favouriteUssi.contains("/qobuz/")) {
            SourceType.QOBUZ
        } else if (favourite.favouriteUssi.contains("/tidal/")) {
            SourceType.TIDAL
        } else {
            SourceType.NAIM
        }
        name = favourite.name
        position = favourite.presetID
        artwork = favourite.artwork
        isSpotify = favourite.isSpotify
        // The flags are checked in a fixed order, so isTrack wins over every other flag, and a
        // favourite with no flag set falls back to Track.
        mediaType = if (favourite.isTrack)
            MediaType.Track
        else if (favourite.isSpotify)
            MediaType.Spotify
        else if (favourite.isRadio)
            MediaType.IRadio
        else if (favourite.isFm)
            MediaType.Fm
        else if (favourite.isDab)
            MediaType.Dab
        else if (favourite.isArtist)
            MediaType.Artist
        else if (favourite.isAlbum)
            MediaType.Album
        else
            MediaType.Track
    }

    constructor(preset: com.ralbenor.naimproduct.Preset) {
        // Preset number 3 yields id "3" and alarm source "3"; the source is always NAIM for this
        // constructor.
        id = PresetIdImpl("" + preset.number)
        alarmSource = "" + preset.number
        name = preset.name
        position = preset.number
        artwork = preset.imageUrl ?: ""
        isSpotify = preset.isSpotify
        source = SourceType.NAIM
        // A null type and an unrecognised type both map to Spotify.
        mediaType = when (preset.type) {
            null -> MediaType.Spotify
            "INTERNET" -> MediaType.IRadio
            "DAB" -> MediaType.Dab
            "FM" -> MediaType.Fm
            else -> {
                MediaType.Spotify
            }
        }
    }

    override val id: PresetId
    override val name: String
    override val position: Int
    override val alarmSource: String
    override val artwork: String
    override val isSpotify: Boolean

    private val source: SourceType
    private val mediaType: MediaType

    override fun source(): SourceType {
        return source
    }

    override fun mediaType(): MediaType {
        return mediaType
    }

    /**
     * Only id is compared, so presets with the same id but different names or positions are equal;
     * hashCode uses id alone to stay consistent with this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that: PresetImpl = other as PresetImpl
        if (id != that.id) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
