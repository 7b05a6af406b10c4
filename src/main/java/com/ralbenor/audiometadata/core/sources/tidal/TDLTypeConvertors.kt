/*
 * Converts Tidal model objects (tracks, artists, albums and playlists) into the app's domain media
 * entities, each tagged with SourceType.TIDAL. Every model id goes through TidalIdentifyBodger
 * before it is stored as the entity id. A track conversion builds the artist first and reuses it
 * for the album summary. Favourite variants pair a converted entity with a time from
 * getCreatedTime. Image URLs that fail to parse become a null URL or CompositionalImage.noImage
 * instead of an exception, but a null name fails at its !! with a NullPointerException.
 */
package com.ralbenor.audiometadata.core.sources.tidal

import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.ArtistSummary
import com.prirador.domain.entities.media.AudioMode
import com.prirador.domain.entities.media.BannerImageSize
import com.prirador.domain.entities.media.BannerImages
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.FavouriteAlbum
import com.prirador.domain.entities.media.FavouriteArtist
import com.prirador.domain.entities.media.FavouriteTrack
import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.Images
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.PlaylistTrack
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.prirador.domain.entities.media.UnavailablePlaylistTrack
import com.ralbenor.audiometadata.core.TidalIdentifyBodger
import com.ralbenor.model.types.implementations.media.FavouriteAlbumImpl
import com.ralbenor.model.types.implementations.media.FavouriteArtistImpl
import com.ralbenor.model.types.implementations.media.FavouriteTrackImpl
import com.ralbenor.model.types.implementations.media.TrackImpl
import com.ralbenor.tidal.TDLAlbum
import com.ralbenor.tidal.TDLArtist
import com.ralbenor.tidal.TDLModel
import com.ralbenor.tidal.TDLPlaylist
import com.ralbenor.tidal.TDLTrack
import com.ralbenor.types.UnixTime
import com.ralbenor.types.UnixTimeImpl
import com.ralbenor.types.UnixTimeImpl.Companion.toUnixTime
import com.ralbenor.util.DateUtils
import timber.log.Timber
import java.net.MalformedURLException
import java.net.URL
import java.util.Date

/**
 * Besides the bodged id, the raw modelId is also passed positionally and must be non-null.
 * playable comes from allowStreaming(), so a track that cannot stream still converts but is marked
 * unplayable.
 */
internal fun TDLTrack.toTrack(): Track {
    val bodgedId = TidalIdentifyBodger.trackId(this.modelId)
    // Converted once and handed to both the album summary and the track, so the track and its
    // album point at the same Artist instance.
    val artist = this.artist.toArtist()

    return TrackImpl(
        bodgedId,
        this.name!!,
        trackOrdinalInt,
        modelId!!,
        SourceType.TIDAL,
        false,
        false,
        explicit,
        audioModes = audioModes,
        playable = allowStreaming(),
        durationInSeconds = durationSeconds,
        album = album.toAlbumSummary(artist),
        artist = artist,
        volumeNumber = volumeNumber
    )
}

internal fun TDLTrack.toFavouriteTrack(): FavouriteTrack {
    return FavouriteTrackImpl(toTrack(), getCreatedTime(created))
}

internal fun TDLArtist.toArtist(): Artist {
    val artistId = TidalIdentifyBodger.artistId(modelId)
    // The anonymous Artist evaluates its images when it is constructed, not on each access, and
    // always reports an albumCount of 0.
    return object : Artist {
        override val id = artistId
        override val name = this@toArtist.name!!
        override val source = SourceType.TIDAL
        override val images: CompositionalImage = createCompositionalImage(this@toArtist)
        override val albumCount: Int = 0
    }
}

internal fun TDLArtist.toFavouriteArtist(): FavouriteArtist {
    return FavouriteArtistImpl(toArtist(), getCreatedTime(created))
}

internal fun TDLAlbum.toAlbumSummary(): AlbumSummary {
    val artist = this.artist.toArtist()
    return toAlbumSummary(artist)
}

/**
 * Public overload for callers that already hold an artist summary. isMax is true only when
 * mediaMetadata is non-null and its isMax is true, so a missing metadata block means false.
 * hiresStreamable is fixed to false and playable to true whatever the model says.
 */
fun TDLAlbum.toAlbumSummary(artist: ArtistSummary): AlbumSummary {
    val bodgedId = TidalIdentifyBodger.albumId(modelId)
    val trackCount = numberOfTracks
    val volumes = numberOfVolumes
    val isMax = mediaMetadata?.isMax == true

    // The URL is parsed once here. The Images object below returns that same URL for every
    // ImageSize, or null for all sizes if parsing failed.
    val url: URL? = try {
        URL(imageURL())
    }
    catch (e: MalformedURLException) {
        Timber.d("Dodgy TDLALbum Image Url" + (this.imageURL() ?: ""))
        null
    }

    return object : AlbumSummary {
        override val id = bodgedId
        override val name = this@toAlbumSummary.name!!
        override val images: Images = object : Images { override fun imageForSize(size: ImageSize) = url }
        override val artist = artist
        override val source = SourceType.TIDAL
        override val hiresStreamable = false
        override val maxStreamable: Boolean = isMax
        override val explicitLyrics = this@toAlbumSummary.explicit
        override val trackCount = trackCount
        override val playable = true
        override val audioModes: List<AudioMode> = this@toAlbumSummary.audioModes
        override val volumes = volumes
    }
}

internal fun TDLAlbum.toFavouriteAlbum(): FavouriteAlbum {
    val artist = this.artist.toArtist()
    return FavouriteAlbumImpl(toAlbumSummary(artist), getCreatedTime(created))
}

/**
 * Banners use hiResImageURL(), while the compositional images use imageURL() through
 * createCompositionalImage. Both created and lastUpdated() are parsed as W3C timestamps, and owner
 * and description are always empty strings.
 */
internal fun TDLPlaylist.toPlaylistSummary(): PlaylistSummary {
    val url: URL? = try {
        URL(hiResImageURL())
    }
    catch (e: MalformedURLException) {
        Timber.w("Dodgy Playlist Image Url" + (this.imageURL() ?: ""))
        null
    }
    
    val bodgedId = TidalIdentifyBodger.playlistId(modelId)
    val created = Date(DateUtils.timeFromTimestamp(this.created, DateUtils.Format.W3C)).toUnixTime()
    val modified = Date(DateUtils.timeFromTimestamp(lastUpdated(), DateUtils.Format.W3C)).toUnixTime()
    
    return object : PlaylistSummary {
        override val id = bodgedId
        override val source = SourceType.TIDAL
        override val title = this@toPlaylistSummary.name!!
        override val images: CompositionalImage = createCompositionalImage(this@toPlaylistSummary)
        override val banners: BannerImages = object: BannerImages { override fun bannerForSize(size: BannerImageSize): URL? = url }
        override val owner = ""
        override val description = ""
        override val createdAt: UnixTime = created
        override val modifiedAt: UnixTime = modified
    }
}

/**
 * The track is converted first either way. Only its availability decides the wrapper, and an
 * unavailable entry keeps the converted name and album artwork.
 */
fun TDLTrack.toPlaylistTrack(): PlaylistTrack {
    val track = toTrack()

    return if (allowStreaming())
        PlaylistTrack.Available(track)
    else
        PlaylistTrack.Unavailable(object : UnavailablePlaylistTrack {
            // The unavailable id is derived from the already bodged track id value, not from the
            // raw modelId.
            override val id = TidalIdentifyBodger.unavailableId(track.id.value)
            override val name = track.name
            override val artwork = track.album.images
        })
}

/**
 * Shared by artists and playlists through the TDLModel type. Every ImageSize maps to the one
 * parsed URL.
 */
private fun createCompositionalImage(tdl: TDLModel): CompositionalImage {
    val url = try {
        URL(tdl.imageURL())
    }
    catch (e: MalformedURLException) {
        return CompositionalImage.noImage
    }

    return CompositionalImage.Single(object : Images { override fun imageForSize(size: ImageSize) = url } )
}

// Timestamp is converted from milliseconds to seconds; falls back to now when missing
private fun getCreatedTime(createdTime: String?): UnixTime =
    if (createdTime != null) UnixTimeImpl(DateUtils.timeFromTimestamp(createdTime, DateUtils.Format.W3C) / 1000) else UnixTimeImpl.now
