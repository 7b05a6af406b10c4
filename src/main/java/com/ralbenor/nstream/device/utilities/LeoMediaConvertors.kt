/*
 * Converts the two Leo track models into the domain Track, each built as a TrackImpl. Both
 * converters derive ids through LeoIdentifyBodger, scoped by the product id. Each builds one
 * artist summary that the track and its album share. The album gets a single artwork URL that it
 * returns for every requested size, and rip state is chosen from the correlation state first and
 * the rip error count second.
 */
package com.ralbenor.nstream.device.utilities

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.ArtistSummary
import com.prirador.domain.entities.media.AudioMode
import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.Images
import com.prirador.domain.entities.media.RipState
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.leo.LeoTrack
import com.ralbenor.leolib.data.model.shared.Track as LeoLibTrack
import com.ralbenor.model.types.implementations.media.TrackImpl
import timber.log.Timber
import java.net.MalformedURLException
import java.net.URL

/**
 * Requires name and ussi to be non-null, since both are read with !!; other missing text fields
 * fall back to empty strings, and availability comes from allowStreaming().
 */
fun LeoTrack.toTrack(productId: ProductId): Track {
    // The ussi is the source of the track id here and is passed below as the play key.
    val mediaTrackId =
        LeoIdentifyBodger.trackId(
            ussi,
            productId,
        )

    // Shared by the track and its album
    val artistSummary =
        object : ArtistSummary {
            // A missing artist string is passed as an empty string, so id derivation never
            // receives null.
            override val id: ArtistId = LeoIdentifyBodger.artistId(artistString ?: "", productId)
            override val name: String = artistName ?: ""
            override val source: SourceType = SourceType.NAIM
        }

    // Any MalformedURLException leaves the album without artwork; the warning is logged only for a
    // non-blank URL, so tracks with no artwork stay quiet.
    val image =
        try {
            URL(artworkUrl)
        } catch (e: MalformedURLException) {
            if (artworkUrl != null && !artworkUrl!!.isBlank()) {
                Timber.w("Dodgy Image Url $artworkUrl")
            }
            null
        }

    return TrackImpl(
        mediaTrackId,
        name!!,
        index.toInt(),
        ussi!!,
        source = SourceType.NAIM,
        false,
        false,
        false,
        artist = artistSummary,
        album =
            object : AlbumSummary {
                override val id = LeoIdentifyBodger.albumId(albumID ?: "", productId)
                override val name = albumTitle ?: ""
                override val artist = artistSummary
                override val images =
                    object : Images {
                        // The size argument is ignored: the same URL, or null, answers every size.
                        override fun imageForSize(size: ImageSize): URL? {
                            return image
                        }
                    }
                override val source = SourceType.NAIM
                override val trackCount = 0
                override val hiresStreamable = false
                override val maxStreamable = false
                override val explicitLyrics = false
                override val playable = true
                override val audioModes = emptyList<AudioMode>()
                override val volumes = 1
            },
        ripState =
            when {
                // Order matters: a correlation state of 2 wins over rip errors, so state 2 with 3
                // errors gives Failure, state 0 with 3 errors gives Errors(3), and state 0 with no
                // errors gives Success.
                correlationState.toInt() == 2 -> RipState.Failure
                ripErrors > 0 -> RipState.Errors(ripErrors.toInt())
                else -> RipState.Success
            },
        isAvailable = allowStreaming(),
        durationInSeconds = durationSeconds,
        volumeNumber = 1,
    )
}

/**
 * Unlike the LeoTrack converter, this one takes the display name from the caller and uses the
 * artist and album fields with no empty fallback. It always marks the track available and drops an
 * unparseable artwork URL without logging.
 */
fun LeoLibTrack.toTrack(
    productId: ProductId,
    name: String,
): Track {
    // Reads the property once so the track id and the play key come from the same value.
    val ussi = ussi

    // Shared by the track and its album
    val artistSummary =
        object : ArtistSummary {
            override val id: ArtistId = LeoIdentifyBodger.artistId(artistName, productId)
            override val name: String = artistName
            override val source: SourceType = SourceType.NAIM
        }

    val image =
        try {
            URL(artwork)
        } catch (e: MalformedURLException) {
            null
        }

    // Duration is divided by 1000 with integer division before narrowing, so 215999 becomes 215
    // seconds.
    return TrackImpl(
        id = LeoIdentifyBodger.trackId(ussi, productId),
        name = name,
        number = index,
        playKey = ussi,
        source = SourceType.NAIM,
        false,
        false,
        false,
        artist = artistSummary,
        album =
            object : AlbumSummary {
                override val id: AlbumId = LeoIdentifyBodger.albumId(album, productId)
                override val name: String = albumName
                override val artist = artistSummary
                override val images =
                    object : Images {
                        override fun imageForSize(size: ImageSize): URL? {
                            return image
                        }
                    }
                override val source = SourceType.NAIM
                override val trackCount = 0
                override val hiresStreamable = false
                override val maxStreamable = false
                override val explicitLyrics = false
                override val playable = true
                override val audioModes = emptyList<AudioMode>()
                override val volumes = 1
            },
        ripState =
            when {
                // Same precedence as above: state 2 gives Failure whatever the error count.
                correlationState == 2 -> RipState.Failure
                ripErrors > 0 -> RipState.Errors(ripErrors)
                else -> RipState.Success
            },
        isAvailable = true,
        durationInSeconds = (duration / 1000).toInt(),
        volumeNumber = 1,
    )
}
