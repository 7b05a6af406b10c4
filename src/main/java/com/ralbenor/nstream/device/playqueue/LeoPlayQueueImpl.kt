/*
 * Adapts a LeoPlayQueue to the PlayQueue interface by copying its tracks, current index and
 * current track type into state flows. The constructor registers an observer and calls
 * ensureComplete, and both feed update, which rebuilds the track id list, sets the index and type,
 * then publishes the playing track. The suspend methods turn the queue's callback calls into
 * coroutines that resume with a Boolean.
 */
package com.ralbenor.nstream.device.playqueue

import com.prirador.domain.entities.TrackType
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.audiometadata.core.TidalIdentifyBodger
import com.ralbenor.leo.LeoPlayQueue
import com.ralbenor.leo.LeoRootObject
import com.ralbenor.model.types.implementations.media.TrackIdImpl
import com.ralbenor.naimproduct.model.PlayQueue
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.resume
import timber.log.Timber

class LeoPlayQueueImpl(
    private val playQueue: LeoPlayQueue
) : PlayQueue {

    private var _currentTracks: List<TrackId> = listOf()
    private var _currentTrackIndex: Int? = null

    override val playing: MutableStateFlow<TrackId?> = MutableStateFlow(null)
    override val observeCurrentTracks: MutableStateFlow<List<TrackId>> = MutableStateFlow(listOf())
    override val currentTrackType: MutableStateFlow<TrackType> = MutableStateFlow(TrackType.None)

    init {
        // The queue is applied only when it is present and there is no error; an error is logged
        // and the current state is kept.
        playQueue.observe { queue, throwable ->
            when {
                queue != null && throwable == null -> this@LeoPlayQueueImpl.update(queue)
                throwable != null -> Timber.w("Failed to observe PlayQueue: %s", throwable.localizedMessage)
            }
        }

        // Refreshes from the wrapped queue once it is complete; on failure nothing changes.
        playQueue.ensureComplete { _, throwable ->
            if(throwable == null) {
                update(playQueue)
            }
        }
    }

    /**
     * Null when there is no index, and also when the index is past the list, e.g. index 3 on a
     * 2-track list.
     */
    override val playingSnapshot: TrackId? get() = _currentTrackIndex?.let {
        synchronized(_currentTracks) {
            _currentTracks.getOrNull(it)
        }
    }

    override val currentTracks: List<TrackId> get() = _currentTracks

    private fun update(playQueue: LeoPlayQueue) {
        // The checks run in order Qobuz, Tidal, Leo, UPnP, and the first match wins; items of any
        // other type are logged and left out, so this list can be shorter than the queue.
        val newTracks: List<TrackId> = playQueue.tracks.mapNotNull { queueItem ->
            when {
                queueItem.track.isQobuz() -> TrackIdImpl(queueItem.track.objectIdentifier, SourceType.QOBUZ)
                queueItem.track.isTidal() -> TidalIdentifyBodger.trackId(queueItem.track.objectIdentifier)
                queueItem.track.isLeo() -> LeoIdentifyBodger.trackId(queueItem.track.ussi, queueItem.track.productItem.productId)
                queueItem.track.isUPnP() -> TrackIdImpl(queueItem.track.ussi, SourceType.UPNP)
                else -> {
                    Timber.e("Unknown track type: ${queueItem.track.ussi}.  Something has gone awry.")
                    null
                }
            }
        }
        synchronized(_currentTracks) {
            _currentTracks = newTracks
            observeCurrentTracks.value = newTracks
        }

        // The index is kept only while the queue has a current item.
        if (playQueue.currentItem != null) {
            _currentTrackIndex = playQueue.currentTrackIndex
        } else {
            _currentTrackIndex = null
        }

        currentTrackType.value = when {
            playQueue.currentItem?.track?.isLeo() == true -> TrackType.Leo
            playQueue.currentItem?.track?.isUPnP() == true -> TrackType.UPnP
            playQueue.currentItem?.track?.isTidal() == true -> TrackType.Tidal
            playQueue.currentItem?.track?.isQobuz() == true -> TrackType.Qobuz
            else -> TrackType.None
        }

        // Set last so that it reads the new list and index.
        playing.value = playingSnapshot
    }

    override suspend fun clear() = suspendCancellableCoroutine { continuation ->
        playQueue.clear(object : LeoRootObject.OnResult<Boolean> {

            override fun result(b: Boolean?, throwable: Throwable?) {
                // Resumes true when there is no error, whatever Boolean the queue returned.
                continuation.resume(throwable == null)
            }
        })
    }

    override suspend fun removeTrack(position: Int): Boolean {
        return suspendCancellableCoroutine { continuation ->
            playQueue.deleteTrackAt(position, object : LeoRootObject.OnResult<Boolean> {
                override fun result(b: Boolean?, throwable: Throwable?) {
                    // Resumes with the returned Boolean, with null counting as false; the error is
                    // not looked at.
                    continuation.resume((b ?: false))
                }
            })
        }
    }

    override suspend fun play(position: Int): Boolean = suspendCancellableCoroutine { continuation ->
        playQueue.setCurrentTrack(position, object : LeoRootObject.OnResult<Boolean> {
            override fun result(b: Boolean?, throwable: Throwable?) {
                // Same rule as removeTrack: a null result reads as false.
                continuation.resume((b ?: false))
            }

        })
    }
}
