/*
 * Sends Qobuz tracks to a product's play queue, either to play at once or to queue after or next
 * to what is queued. Every public play and queue call goes through one private play method. That
 * method first logs the product into Qobuz and turns any login failure into a playback failure. It
 * then wraps each track in an adapter and passes them to playTrack. playTrack waits for the
 * queue's callback, refuses to queue when the queue is full, and cuts lists longer than
 * MAX_PLAYLIST_LENGTH.
 */
package com.ralbenor.nstream.device.playback

import com.prirador.domain.entities.QobuzLogin
import com.prirador.domain.entities.media.AudioMode
import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.Track
import com.ralbenor.GenericTrack
import com.ralbenor.leo.LeoProduct
import com.ralbenor.leo.LeoRootObject
import com.ralbenor.naimproduct.model.QobuzPlayback
import com.ralbenor.naimproduct.model.QobuzPlayback.Failure
import com.ralbenor.nstream.device.utilities.QobuzProductLoginFailure
import com.ralbenor.nstream.device.utilities.logProductInToQobuz
import com.ralbenor.types.Acknowledgement
import com.ralbenor.util.Log

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import org.json.JSONException
import org.json.JSONObject

class QobuzPlaybackImpl(leoProduct: LeoProduct) : QobuzPlayback {
    companion object {
        /**
         * Most tracks sent in one call; longer lists are cut to a window of this many tracks.
         */
        const val MAX_PLAYLIST_LENGTH = 500
    }

    private val leoProduct: LeoProduct = leoProduct

    /**
     * playNow is true and isNext false, so the track is played at once rather than queued.
     */
    override suspend fun play(qobuzLogin: QobuzLogin, track: Track): Acknowledgement<QobuzPlayback.Failure> =
        play(qobuzLogin, true, false, listOf(track))

    override suspend fun play(qobuzLogin: QobuzLogin, tracks: List<Track>, startIndex: Int): Acknowledgement<QobuzPlayback.Failure> =
        play(qobuzLogin,  true, false, tracks, startIndex)

    /**
     * Both flags false: the tracks are added after what is already queued, and no start index is
     * given.
     */
    override suspend fun queueLast(qobuzLogin: QobuzLogin, track: Track): Acknowledgement<QobuzPlayback.Failure> =
        play(qobuzLogin, false, false, listOf(track))

    override suspend fun queueLast(qobuzLogin: QobuzLogin, tracks: List<Track>): Acknowledgement<QobuzPlayback.Failure> =
        play(qobuzLogin, false, false, tracks)

    /**
     * isNext true with playNow false puts the tracks next in the queue.
     */
    override suspend fun queueNext(qobuzLogin: QobuzLogin, track: Track): Acknowledgement<QobuzPlayback.Failure> =
        play(qobuzLogin, false, true, listOf(track))

    override suspend fun queueNext(qobuzLogin: QobuzLogin, tracks: List<Track>): Acknowledgement<QobuzPlayback.Failure> =
        play(qobuzLogin, false, true, tracks)

    private suspend fun play(
        qobuzLogin: QobuzLogin,
        playNow: Boolean,
        isNext: Boolean,
        tracks: List<Track>,
        startIndex: Int? = null
    ): Acknowledgement<QobuzPlayback.Failure> {
        // Login runs on every call, before any track is queued, so a failed login stops the call
        // early.
        val loginResult = leoProduct.logProductInToQobuz(qobuzLogin)
        // Each login failure reason maps to one playback failure, keeping the login message;
        // PRODUCT_STATUS_CHECK_FAILURE becomes PRODUCT_STATUS_FAILURE.
        when (loginResult) {
            is Acknowledgement.Failure -> return when (val reason: QobuzProductLoginFailure = loginResult.reason) {
                QobuzProductLoginFailure.UNKNOWN_ERROR -> Acknowledgement.Failure(QobuzPlayback.Failure.UNKNOWN_ERROR, loginResult.message)
                QobuzProductLoginFailure.PRODUCT_LOGIN_FAILURE -> Acknowledgement.Failure(QobuzPlayback.Failure.PRODUCT_LOGIN_FAILURE, loginResult.message)
                QobuzProductLoginFailure.RELOGIN_REQUIRED -> Acknowledgement.Failure(QobuzPlayback.Failure.RELOGIN_REQUIRED, loginResult.message)
                QobuzProductLoginFailure.PRODUCT_STATUS_CHECK_FAILURE -> Acknowledgement.Failure(QobuzPlayback.Failure.PRODUCT_STATUS_FAILURE, loginResult.message)
            }

            Acknowledgement.Success -> {
                //ignore, nop
            }
        }

        // startIndex stays null for the queue calls, so playTrack uses index 0 and only keeps the
        // first 500 tracks.
        return playTrack(playNow, isNext, tracks.map { TemporaryQobuzTrackAdapter(it) }, startIndex)
    }

    private suspend fun playTrack(playNow: Boolean, isNext: Boolean, tracks: List<GenericTrack>, playTrackIndex: Int? = null) : Acknowledgement<QobuzPlayback.Failure> {
        // Each branch must resume the continuation exactly once: the full-queue branch resumes
        // directly, and the others resume through onResult. The callback's Boolean is ignored;
        // only the error decides the result.
        return suspendCoroutine { cont ->
            val onResult = object : LeoRootObject.OnResult<Boolean> {
                override fun result(b: Boolean?, e: Throwable?) {
                    cont.resume(errorToResult(e))
                }
            }

            // Only queue requests are checked against capacity; a playNow request skips this check
            // even if the queue is full.
            if(!playNow && leoProduct.PLAY_QUEUE.getCapacity() <= leoProduct.PLAY_QUEUE.getTotalCount()) {
                cont.resume(Acknowledgement.Failure(Failure.PLAYQUEUE_FULL, null))
            } else if(playTrackIndex == null || tracks.size <= MAX_PLAYLIST_LENGTH) {
                // Reached with a null index and more than 500 tracks: the first 500 are sent and
                // playback starts at index 0.
                if(tracks.size > MAX_PLAYLIST_LENGTH)
                    leoProduct.PLAY_QUEUE.queueGenericTracks(tracks.subList(0, MAX_PLAYLIST_LENGTH), leoProduct, isNext, playNow, playTrackIndex ?: 0, onResult)
                else
                    leoProduct.PLAY_QUEUE.queueGenericTracks(tracks, leoProduct, isNext, playNow, playTrackIndex ?: 0, onResult)
            } else {
                // Keep a window of MAX_PLAYLIST_LENGTH tracks centred on the selected track
                val tentativeMinIndex = playTrackIndex - (MAX_PLAYLIST_LENGTH / 2)
                // Worked example: with 1000 tracks and index 600, the window is 350 to 850. It
                // fits, so those tracks are sent and the start index becomes 250.
                val tentativeMaxIndex = playTrackIndex + (MAX_PLAYLIST_LENGTH / 2)

                val minIndex: Int
                val maxIndex: Int

                if(tentativeMinIndex >= 0) {
                    if(tentativeMaxIndex <= tracks.size) {
                        minIndex = tentativeMinIndex
                        maxIndex = tentativeMaxIndex
                    } else {
                        // The window would run past the end, so it is moved back: with 1000 tracks
                        // and index 900, it becomes 500 to 1000 and the start index is 400.
                        minIndex = tracks.size - MAX_PLAYLIST_LENGTH
                        maxIndex = tracks.size
                    }
                } else {
                    // The window would start before 0: with index 100 it becomes 0 to 500 and the
                    // start index stays 100.
                    minIndex = 0
                    maxIndex = MAX_PLAYLIST_LENGTH
                }
                // subList's end is exclusive, so exactly 500 tracks are sent. The start index is
                // made relative to the window's first track.
                leoProduct.PLAY_QUEUE.queueGenericTracks(tracks.subList(minIndex, maxIndex), leoProduct, isNext, playNow, playTrackIndex - minIndex, onResult)
            }
        }
    }

    /**
     * A null error means success; any other throwable becomes a failure using playbackError,
     * UNKNOWN_ERROR by default, with the throwable's localized message.
     */
    private fun errorToResult(
        error: Throwable?,
        playbackError: Failure = Failure.UNKNOWN_ERROR
    ): Acknowledgement<Failure> {
        return when(error) {
            null -> Acknowledgement.Success
            else -> Acknowledgement.Failure(playbackError, error.localizedMessage)
        }
    }

    /**
     * Most getters return fixed values; only the ids, the URI and unmap use the wrapped track's
     * playKey, name, album and artist.
     */
    private inner class TemporaryQobuzTrackAdapter(private val track: Track) : GenericTrack {
        override fun getText(): String = "getText"
        override fun getArtistString(): String = "getArtistString"
        override fun getAlbumString(): String = "getAlbumString"
        override fun getGenreString(): String = "getGenreString"
        override fun getPerformerString(): String = "getPerformerString"
        override fun getComposerString(): String? = "getComposerString"
        override fun getConductorString(): String? = "getConductorString"
        override fun getDateString(): String = "getDateString"
        override fun getCoverImageURL(): String? = null
        /**
         * The URI is the playKey added to a fixed prefix; unmap reuses it for the "uri" field.
         */
        override fun getTrackURI(): String = "qobuz:browse//track?id=" + track.playKey
        override fun getAudivoMime(): String = "getAudivoMime"
        override fun getObjID(): String = track.playKey
        override fun getUUID(): String = track.playKey
        override fun isReady(): Boolean = true
        override fun getDurationSeconds(): Int = 10
        override fun getAudioModes(): List<AudioMode> = emptyList()
        /**
         * putOpt skips null values. Artwork is added only when the album has a small image.
         */
        override fun unmap(device: Any?): JSONObject {
            val jsonObject = JSONObject()

            try {
                jsonObject.putOpt("name", track.name)
                jsonObject.putOpt("class", "object.track.qobuz")
                jsonObject.putOpt("albumName", track.album.name)
                val url = track.album.images.imageForSize(ImageSize.SMALL)
                if (url != null) {
                    jsonObject.putOpt("artwork", url.toString())
                }

                jsonObject.putOpt("uri", getTrackURI())
                jsonObject.putOpt("track", track.playKey)
                jsonObject.putOpt("serverId", "qobuz")
                jsonObject.putOpt("artistName", track.artist.name)
            } catch (e: JSONException) {
                // If building the object throws, the error is logged and the partly filled object
                // is still returned. The logged text is the localized message, then the message,
                // then the exception's string form.
                Log.e(
                    "Player",
                    if (e.localizedMessage != null) e.localizedMessage else if (e.message != null) e.message else e.toString()
                )
            }
            return jsonObject
        }

        override fun getTrackOrdinalInt(): Int = 0
        override fun allowStreaming(): Boolean = false
    }
}
