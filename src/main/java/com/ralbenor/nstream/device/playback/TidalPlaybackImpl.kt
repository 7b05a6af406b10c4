/*
 * Sends Tidal tracks to a device for playback or queueing and reports each outcome as an
 * Acknowledgement. Each public method either wraps tracks locally as generic tracks or looks each
 * one up by id through the Tidal API. It then hands the list to the device's playTracks or
 * queueTracks. Lookups go through fetch, which suspends until the API callback fires and resumes
 * with whatever object it delivered. The single-track methods return UNKNOWN_ERROR when the lookup
 * yields null, while the list methods skip unresolved tracks and return Success.
 */
package com.ralbenor.nstream.device.playback

import com.prirador.domain.entities.media.AudioMode
import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.Track
import com.ralbenor.GenericTrack
import com.ralbenor.naimproduct.model.TidalPlayback
import com.ralbenor.nstream.device.Device
import com.ralbenor.tidal.TDLModel
import com.ralbenor.tidal.TDLTrack
import com.ralbenor.tidal.TidalAPI
import com.ralbenor.types.Acknowledgement
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Holds only the target device and keeps no state between calls, so its methods can be called in
 * any order.
 */
class TidalPlaybackImpl(
    private val device: Device
) : TidalPlayback {
    override suspend fun play(
        track: Track
    ): Acknowledgement<TidalPlayback.Failure> {
        val tidal = TDLTrack(track.id.value)
        // The elvis return leaves the method before the device is called when the lookup yields
        // null, so nothing is played in that case.
        device.playTracks(listOf(fetch(tidal) as TDLTrack? ?: return Acknowledgement.Failure(TidalPlayback.Failure.UNKNOWN_ERROR)), 0)
        // A failed fetch gives UNKNOWN_ERROR; otherwise Success is returned whatever the device
        // call produced.
        return Acknowledgement.Success
    }

    override suspend fun play(
        tracks: List<Track>,
        startIndex: Int,
        resolveTracks: Boolean
    ): Acknowledgement<TidalPlayback.Failure> {
        if (!resolveTracks) {
            // Without resolution, tracks are built only from fields already on each Track, and
            // startIndex is passed through unchanged.
            device.playTracks(tracks.map { toGenericTrack(it) }, startIndex)
        } else {
            // Tracks whose lookup comes back null are dropped, so the played list can be shorter
            // than the input; the start index is shifted by the drops before it.
            val fetched = tracks.map { fetch(TDLTrack(it.id.value)) as TDLTrack? }
            // For example, with four tracks, startIndex 2 and a null lookup for the first track,
            // three tracks are played from index 2 - 1 = 1, which is still the track originally
            // chosen.
            device.playTracks(
                fetched.filterNotNull(),
                startIndex - fetched.take(startIndex).count { it == null }
            )
        }
        return Acknowledgement.Success
    }

    override suspend fun queueNext(
        track: Track
    ): Acknowledgement<TidalPlayback.Failure> {
        val tidal = TDLTrack(track.id.value)
        // The only difference from queueLast is the true flag, where queueLast passes false to the
        // same device call.
        device.queueTracks(listOf(fetch(tidal) as TDLTrack? ?: return Acknowledgement.Failure(TidalPlayback.Failure.UNKNOWN_ERROR)), true)
        return Acknowledgement.Success
    }

    override suspend fun queueNext(
        tracks: List<Track>,
        resolveTracks: Boolean
    ): Acknowledgement<TidalPlayback.Failure> {
        if (!resolveTracks) device.queueTracks(tracks.map { toGenericTrack(it) }, true)
        else device.queueTracks(
            tracks.mapNotNull {
                // If every lookup fails, an empty list is still queued and the method still
                // returns Success.
                fetch(TDLTrack(it.id.value)) as TDLTrack?
            }, true
        )

        return Acknowledgement.Success
    }

    override suspend fun queueLast(
        track: Track
    ): Acknowledgement<TidalPlayback.Failure> {
        val tidal = TDLTrack(track.id.value)
        device.queueTracks(listOf(fetch(tidal) as TDLTrack? ?: return Acknowledgement.Failure(TidalPlayback.Failure.UNKNOWN_ERROR)), false)
        return Acknowledgement.Success
    }

    override suspend fun queueLast(
        tracks: List<Track>,
        resolveTracks: Boolean
    ): Acknowledgement<TidalPlayback.Failure> {
        if (!resolveTracks) device.queueTracks(tracks.map { toGenericTrack(it) }, false)
        else device.queueTracks(
            tracks.mapNotNull {
                fetch(TDLTrack(it.id.value)) as TDLTrack?
            }, false
        )

        return Acknowledgement.Success
    }

    /**
     * Builds the track without any network call. Fields a Track does not carry return null, and
     * both the URI and the object id are derived from playKey.
     */
    private fun toGenericTrack(track: Track): GenericTrack {
        return object : GenericTrack {
            override fun getAlbumString() = track.album.name
            override fun getUUID() = null
            override fun getText() = track.name
            override fun getArtistString() = track.artist.name
            override fun getComposerString() = null
            override fun getConductorString() = null
            override fun getPerformerString() = null
            override fun getDateString() = null
            override fun getDurationSeconds() = track.durationInSeconds
            override fun getTrackOrdinalInt() = track.number
            override fun getGenreString() = null
            override fun getCoverImageURL() = track.album.images.imageForSize(ImageSize.SMALL)?.toString()
            override fun getTrackURI() = "tidal://${track.playKey}"
            override fun getObjID() = track.playKey
            override fun getAudivoMime() = "tidal"
            override fun isReady() = true
            override fun allowStreaming() = track.playable
            override fun getAudioModes() = listOf<AudioMode>()
            /**
             * The device argument is ignored. putOpt skips null values, and artwork is added only
             * when a small image exists. A JSONException is logged, and whatever was filled in so
             * far is returned.
             */
            override fun unmap(device: Any?): JSONObject {
                val node = JSONObject()

                try {
                    node.putOpt("class", "object.track.tidal")
                    node.putOpt("uri", "tidal://${track.playKey}")
                    node.putOpt("name", track.name)
                    node.putOpt("track", track.playKey)
                    node.putOpt("albumName", track.album.name)
                    node.putOpt("artistName", track.artist.name)
                    track.album.images.imageForSize(ImageSize.SMALL)?.let {
                        node.putOpt("artwork", it.toString())
                    }
                } catch (jE: JSONException) {
                    Timber.w(jE.localizedMessage)
                }
                return node
            }

        }
    }

    /**
     * An API error is only logged, never thrown, so callers see a failed lookup only as a null
     * result. If the callback never fires, the caller stays suspended, and a second call would
     * make resume throw.
     */
    private suspend fun <T : TDLModel> fetch(tidal: T) = suspendCoroutine<T> { continuation ->
        tidal.get(object : TidalAPI.CallCompletionHandler<T> {
            override fun onTidalAPICallComplete(error: Throwable?, obj: T?) {
                if (error != null) Timber.w(error.localizedMessage)
                @Suppress("UNCHECKED_CAST")
                continuation.resume(obj as T)
            }
        })
    }
}
