/*
 * Implements Tracks for one Leo product by turning track, album and artist ids into Track values.
 * Each suspending get unpacks its id with LeoIdentifyBodger and returns UNKNOWN_ITEM when the id's
 * product differs from the bound product. It then builds a Leo object from the bare id and fills
 * it in with complete() before converting. A single track also needs its album fetched through
 * albums to build its summary, while artist tracks come from a callback turned into a suspending
 * call. getFlow instead follows leoInstance flows and makes no product comparison.
 */
package com.ralbenor.nstream.device.track

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.RipState
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.leo.LeoAlbum
import com.ralbenor.leo.LeoArtist
import com.ralbenor.leo.LeoProduct
import com.ralbenor.leo.LeoRootObject
import com.ralbenor.leo.LeoTrack
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.model.types.implementations.media.TrackImpl
import com.ralbenor.naimproduct.model.Albums
import com.ralbenor.naimproduct.model.Tracks
import com.ralbenor.nstream.device.complete
import com.ralbenor.nstream.device.utilities.toTrack
import com.ralbenor.types.Request

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

import timber.log.Timber

/**
 * product is what every suspending get checks ids against; albums supplies summaries for single
 * tracks and leoInstance backs getFlow.
 */
class LeoTrackImpl(
    private val albums: Albums,
    private val product: LeoProduct,
    private val leoInstance: LeoInstance
) : Tracks {

    /**
     * Each step can end the call early: the product check, completing the Leo track, reading its
     * album id, then the album lookup, whose failure is reported as API with its string form.
     */
    override suspend fun get(trackId: TrackId): Request<Track, Tracks.Failure> {
        val ld = LeoIdentifyBodger.unbodgeLeoItem(trackId)
        if (ld.productId != product.productId) {
            return Request.Failure(
                Tracks.Failure.UNKNOWN_ITEM,
                "This product is not associated with Track: ${trackId.value}"
            )
        }

        val leoTrack = LeoTrack(ld.id, "", product)

        // A non-null value from complete() is treated as an error message and returned as an API
        // failure.
        leoTrack.complete()?.let { error ->
            return Request.Failure(Tracks.Failure.API, error)
        }

        // Without an album id no AlbumSummary can be built, so the track is refused and the
        // problem logged.
        val leoAlbumId: String = leoTrack.albumID ?: run {
            Timber.e("Failed to get albumId for track $leoTrack . Unable to play")
            return Request.Failure(Tracks.Failure.API, null)
        }
        // The album id is rebuilt with this product's id so albums.get looks it up on the same
        // product.
        val albumId = LeoIdentifyBodger.albumId(leoAlbumId, product.productId)

        return when (val albumResult = albums.get(albumId)) {
            is Request.Failure -> Request.Failure(Tracks.Failure.API, albumResult.toString())
            is Request.Success -> Request.Success(toTrack(leoTrack, trackId, albumResult.result))
        }
    }

    /**
     * For each emitted album, the first value of every track's own flow is awaited in turn, so a
     * list is emitted only once all its tracks have produced one. The product id taken from
     * albumId is passed to each track as is.
     */
    override fun getFlow(albumId: AlbumId): Flow<List<Track>> {
        val ld = LeoIdentifyBodger.unbodgeLeoItem(albumId)
        return leoInstance.album(ld.id).flow.map { album ->
            album.tracks.map { track ->
                leoInstance.track(track.ussi).flow.first().let { leoTrack ->
                    leoTrack.toTrack(ld.productId, track.name)
                }
            }
        }.flowOn(Dispatchers.Default)
    }

    override suspend fun get(albumId: AlbumId): Request<List<Track>, Tracks.Failure> {
        val ld = LeoIdentifyBodger.unbodgeLeoItem(albumId)
        if (ld.productId != product.productId) {
            return Request.Failure(
                Tracks.Failure.UNKNOWN_ITEM,
                "This product is not associated with Album: ${albumId.value}"
            )
        }

        val leoAlbum = LeoAlbum(ld.id, "", product)

        leoAlbum.complete()?.let { error ->
            return Request.Failure(Tracks.Failure.API, error)
        }

        // Tracks whose complete() reports an error become null here and are dropped when collected
        // below.
        val deferredTracks = leoAlbum.getAlbumTracksList().map {
            coroutineScope {
                async {
                    if (it.complete() == null) {
                        it.toTrack(product.productId)
                    } else {
                        null
                    }
                }
            }
        }

        // Results keep the order of getAlbumTracksList. An album whose tracks all fail still
        // yields a success with an empty list.
        val tracks = mutableListOf<Track>()
        for (deferredTrack in deferredTracks) {
            deferredTrack.await()?.let {
                tracks.add(it)
            }
        }

        return Request.Success(tracks)
    }

    override suspend fun get(artistId: ArtistId): Request<List<Track>, Tracks.Failure> {
        val ld = LeoIdentifyBodger.unbodgeLeoItem(artistId)
        if (ld.productId != product.productId) {
            return Request.Failure(
                Tracks.Failure.UNKNOWN_ITEM,
                "This product is not associated with Artist: ${artistId.value}"
            )
        }

        val leoArtist = LeoArtist(ld.id, "", product)

        leoArtist.complete()?.let { error ->
            return Request.Failure(Tracks.Failure.API, error)
        }

        return leoArtist.fetchLeoArtistTracks()
    }

    /**
     * Takes the name, index (narrowed to Int), ussi, streaming permission and duration from the
     * completed LeoTrack. The artist comes from the album summary, and source type, rip state and
     * the remaining flags are fixed.
     */
    private fun toTrack(leoTrack: LeoTrack, trackId: TrackId, albumSummary: AlbumSummary) = TrackImpl(
        trackId,
        leoTrack.name,
        leoTrack.index.toInt(),
        leoTrack.ussi,
        SourceType.NAIM,
        false,
        false,
        false,
        RipState.Success,
        false,
        emptyList(),
        leoTrack.allowStreaming(),
        leoTrack.durationSeconds,
        albumSummary,
        albumSummary.artist,
    )

    /**
     * Wraps the callback-based tracks() so the caller suspends until result() fires once. With no
     * error, each track is converted using this artist's own product id. Any error resumes with an
     * API failure carrying its localized message.
     */
    private suspend fun LeoArtist.fetchLeoArtistTracks(): Request<List<Track>, Tracks.Failure> {
        return suspendCancellableCoroutine { continuation ->
            this.tracks(object : LeoRootObject.OnResult<List<LeoTrack>> {
                override fun result(value: List<LeoTrack>?, error: Throwable?) {
                    if (error == null) {
                        // Requires value to be non-null whenever error is null.
                        val tracks = value!!.map { it.toTrack(this@fetchLeoArtistTracks.productItem.productId) }
                        continuation.resume(Request.Success(tracks))
                    } else {
                        continuation.resume(
                            Request.Failure(Tracks.Failure.API, error.localizedMessage)
                        )
                    }
                }

            })

        }
    }

}
