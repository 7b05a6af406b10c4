/*
 * Converts between UnitiPlaylist and UnitiPlaylistTrack objects and the domain PlaylistSummary,
 * Track and id types for UPnP sources. The conversions into domain types build anonymous
 * implementations whose ids come from UPnPIdentifyBodger, with missing fields set to empty
 * strings, null images or fixed flags. The reverse lookups keep no stored mapping. Each one gets
 * the truePlaylistHelper from DeviceManager's connection manager and scans the playlists it holds
 * at call time, so the result depends on which playlists are loaded. trackIdsToUnitiPlaylistTracks
 * wraps these lookups with validation and returns a FetchResult.
 */
package com.ralbenor.nstream.repository

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.ids.UnavailablePlaylistTrackId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.ArtistSummary
import com.prirador.domain.entities.media.AudioMode
import com.prirador.domain.entities.media.BannerImageSize
import com.prirador.domain.entities.media.BannerImages
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.ImageSet
import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.Images
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.ralbenor.audiometadata.core.UPnPIdentifyBodger
import com.ralbenor.audiometadata.core.sources.FetchResult
import com.ralbenor.model.types.implementations.media.TrackImpl
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.types.UnixTime
import com.ralbenor.types.UnixTimeImpl
import com.ralbenor.uniti.UnitiPlaylist
import com.ralbenor.uniti.UnitiPlaylistTrack
import java.net.URL
import java.util.UUID

internal fun UnitiPlaylist.toPlaylistSummary(): PlaylistSummary {
    val compositionalImage = CompositionalImage.Multiple(
        images = object : ImageSet {
            // Width and height are ignored, so every requested size gets the same list from
            // images().
            override suspend fun imagesForSize(width: Int, height: Int): List<URL> {
                return images()
            }
        }
    )

    return object : PlaylistSummary {
        override val id: PlaylistId = UPnPIdentifyBodger.playlistId(this@toPlaylistSummary.id)
        // A null playlist name becomes an empty title rather than failing.
        override val title: String = name ?: ""

        override val banners: BannerImages = object : BannerImages {
            // UPnP playlists have no banners, so every size yields null.
            override fun bannerForSize(size: BannerImageSize): URL? {
                return null
            }
        }

        override val images: CompositionalImage = compositionalImage

        override val source: SourceType = SourceType.UPNP

        override val description: String = ""
        override val owner: String = ""

        // Playlist times are in milliseconds
        override val createdAt: UnixTime = UnixTimeImpl(createdAtTime / 1000)
        override val modifiedAt: UnixTime = UnixTimeImpl(modifiedAtTime / 1000)
    }
}

internal fun UnitiPlaylistTrack.toTrack(): Track {
    val artistSummary = object : ArtistSummary {
        // A null artist falls back to an empty string, both as the input to the id and as the
        // display name.
        override val id: ArtistId = UPnPIdentifyBodger.artistId(artist ?: "")
        override val name: String = artist ?: ""
        override val source: SourceType = SourceType.UPNP
    }

    // A blank or missing URL gives no cover, and a malformed one makes the URL constructor throw,
    // which is caught here so a bad cover never stops the track conversion.
    val coverImage: URL? = try {
        if (coverImageURL.isNullOrBlank()) {
            null
        }
        else {
            URL(coverImageURL)
        }
    } catch (e: Exception) {
        null
    }

    val albumSummary = object : AlbumSummary {
        override val id: AlbumId = UPnPIdentifyBodger.albumId(album ?: "")
        override val name: String = album ?: ""
        override val artist: ArtistSummary = artistSummary

        // The single parsed cover, or null, is returned for every ImageSize.
        override val images: Images = object : Images{
            override fun imageForSize(size: ImageSize): URL? {
                return coverImage
            }
        }

        override val source: SourceType = SourceType.UPNP
        // These album fields are fixed placeholders because the playlist track carries no
        // album-level data, for example trackCount 0 and volumes 1.
        override val playable: Boolean = true

        override val audioModes: List<AudioMode> = emptyList()
        override val volumes: Int = 1

        override val hiresStreamable: Boolean = false
        override val maxStreamable: Boolean = false
        override val trackCount: Int = 0
        override val explicitLyrics: Boolean = false
    }

    // playKey carries the track's objID. The reverse lookups below search loaded playlists by an
    // id's value through trackForObjId.
    return TrackImpl(
        id = UPnPIdentifyBodger.trackId(this),
        name = text,
        number = trackOrdinalInt,
        playKey = objID,
        source = SourceType.UPNP,
        explicitLyrics = false,
        hiresStreamable = false,
        maxStreamable = false,

        durationInSeconds = durationSeconds,
        album = albumSummary,
        artist = artistSummary,
        volumeNumber = 1,
    )
}

/**
 * Checks run in order: an empty list fails first, then any non-UPnP id fails and the message names
 * the first one. Ids not found in a loaded playlist are then dropped, and the call fails only if
 * none resolve. For example, three UPnP ids with one match succeed with a one-track list.
 */
fun trackIdsToUnitiPlaylistTracks(trackIds: List<TrackId>): FetchResult<List<UnitiPlaylistTrack>> {
    if (trackIds.isEmpty()) {
        return FetchResult.failure("Cannot create playlist with no tracks")
    }

    val nonUpnpTracks = trackIds.filter { it.source != SourceType.UPNP }
    if (nonUpnpTracks.isNotEmpty()) {
        return FetchResult.failure("Cannot create UPnP playlist with non-upnp track: ${nonUpnpTracks.first().value}")
    }

    val tracks: List<UnitiPlaylistTrack> = trackIds.mapNotNull { trackId -> trackId.toUnitiPlaylistTrack() }
    return if (tracks.isEmpty()) {
        FetchResult.failure("Unable to use tracks as playlist tracks")
    }
    else {
        FetchResult.success(tracks)
    }
}

internal fun TrackId.toUnitiPlaylistTrack(): UnitiPlaylistTrack? {
    val objId = value

    // This is a linear scan in the helper's playlist order, and the first playlist that contains
    // the objID wins. It gives null when nothing is loaded or nothing matches.
    for (playlist: UnitiPlaylist in DeviceManager.getConnectionManager().truePlaylistHelper.loadedPlaylists) {
        val trackForObjId = playlist.trackForObjId(objId)
        if (trackForObjId != null) {
            return trackForObjId
        }
    }
    return null
}

fun PlaylistId.toUnitiPlaylist(): UnitiPlaylist? {
    // The id's value must be a UUID string, because UUID.fromString throws
    // IllegalArgumentException for any other text.
    return DeviceManager.getConnectionManager().truePlaylistHelper.getPlaylistForGuid(UUID.fromString(value))
}

/**
 * Same scan as the TrackId version, so it finds a track only while its playlist is loaded.
 */
fun UnavailablePlaylistTrackId.toUnitiPlaylistTrack(): UnitiPlaylistTrack? {
    val objId = value
    for (playlist: UnitiPlaylist in DeviceManager.getConnectionManager().truePlaylistHelper.loadedPlaylists) {
        val trackForObjId = playlist.trackForObjId(objId)
        if (trackForObjId != null) {
            return trackForObjId
        }
    }
    return null
}

fun Track.toUnitiPlaylistTrack(): UnitiPlaylistTrack? {
    // Resolution depends entirely on the track's id value matching an objID in a loaded playlist.
    return id.toUnitiPlaylistTrack()
}
