/*
 * Mirrors the play queue of the connected legacy device into flows. It re-reads the queue whenever
 * one of the registered library notifications arrives. Each notification only acts when this
 * device's udn is the one currently connected; the helper is looked up fresh on every use.
 * update() rebuilds the track list first, then the playing index, then the type and playing id,
 * which depend on both. Commands go straight to the helper and return false when this device is
 * not connected.
 */
package com.ralbenor.nstream.device.playqueue

import com.prirador.domain.entities.TrackType
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.NotificationCentre
import com.ralbenor.naimproduct.model.PlayQueue
import com.ralbenor.nstream.TrackConvert
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.nstream.device.UnitiDevice
import com.ralbenor.uniti.UnitiLibNotification
import com.ralbenor.uniti.UnitiPlayQueueHelper
import com.ralbenor.uniti.UnitiPlaylistTrack
import kotlinx.coroutines.flow.MutableStateFlow

class LegacyPlayQueueImpl(
    private val legacy: UnitiDevice,
    val logger: InAppLogger
) : PlayQueue, NotificationCentre.NotificationReceiver {
    private val _playing = MutableStateFlow<TrackId?>(null)
    override val playing: MutableStateFlow<TrackId?>
        get() = _playing
    /**
     * The helper is only checked for presence. An index past the end of the list gives null
     * through getOrNull.
     */
    override val playingSnapshot: TrackId?
        get() = (playqueueHelper?.let { helper ->
            _currentTrackIndex?.let { index ->
                synchronized(_currentTracks) {
                    _currentTracks.getOrNull(index)
                }
            }
        })

    /**
     * Returns a copy, so callers cannot see the list change under them.
     */
    override val currentTracks: List<TrackId>
        get() = synchronized(_currentTracks) { _currentTracks.toList() }

    override val observeCurrentTracks: MutableStateFlow<List<TrackId>>
        get() = _observeCurrentTracks

    override val currentTrackType: MutableStateFlow<TrackType>
        get() = _currentTrackType
    /**
     * True only means the helper existed and the call was made. The device's result is not checked
     * here, nor in removeTrack or play.
     */
    override suspend fun clear(): Boolean = playqueueHelper?.let {
        it.clearPlayQueue()
        true
    } ?: false

    override suspend fun removeTrack(position: Int): Boolean =
        playqueueHelper?.let {
            it.deleteTrack(position)
            true
        } ?: false

    override suspend fun play(position: Int): Boolean =
        playqueueHelper?.let {
            it.playTrackAtIndex(position)
            true
        } ?: false

    /**
     * These are declared before init because Kotlin runs property initializers and init blocks in
     * textual order, and update() writes to them.
     */
    private val _observeCurrentTracks = MutableStateFlow(emptyList<TrackId>())
    private val _currentTrackType = MutableStateFlow(TrackType.None)
    private var _currentTracks: List<TrackId> = emptyList()
    private var _currentTrackIndex: Int? = null

    init {
        with (NotificationCentre.instance()) {
            registerReceiver(this@LegacyPlayQueueImpl, UnitiLibNotification.INPUT_HELPER_DID_CHANGE)
            registerReceiver(this@LegacyPlayQueueImpl, UnitiLibNotification.DID_CONNECT)
            registerReceiver(this@LegacyPlayQueueImpl, UnitiLibNotification.PLAYQUEUE_PLAY_INDEX)
            registerReceiver(this@LegacyPlayQueueImpl, UnitiLibNotification.PLAYQUEUE_DID_CHANGE)
            registerReceiver(this@LegacyPlayQueueImpl, UnitiLibNotification.INPUT_HELPER_DID_UPDATE)
        }
        // Reads the queue once at creation, so the state is correct before any notification
        // arrives.
        update()
    }

    override fun onReceive(notification: NotificationCentre.Notification?) {
        val connectionManager = DeviceManager.getConnectionManager()
        // Notifications are shared by every device, so they are ignored unless this device is the
        // one connected.
        if (connectionManager == null || connectionManager.connectedDeviceUDN != legacy.udn) return
        val type = notification?.type
        if (type is UnitiLibNotification) when (type) {
            UnitiLibNotification.PLAYQUEUE_PLAY_INDEX,
            UnitiLibNotification.PLAYQUEUE_DID_CHANGE,
            UnitiLibNotification.INPUT_HELPER_DID_UPDATE,
            UnitiLibNotification.INPUT_HELPER_DID_CHANGE,
            UnitiLibNotification.DID_CONNECT -> {
                update()
            }
            else -> {}
        }
    }

    private fun update() {
        playqueueHelper?.let { helper ->
            synchronized(_currentTracks) {
                // Each loaded track is cast to UnitiPlaylistTrack and converted; tracks that
                // convert to null are left out.
                _currentTracks = helper.allLoadedTracks().mapNotNull { TrackConvert.genericTrack(it as UnitiPlaylistTrack) }
                _observeCurrentTracks.value = _currentTracks
            }
            // A non-zero helper index is one higher than the list position: 3 gives position 2.
            // Zero keeps the previous position, gives 0 if there was none, and gives null for an
            // empty queue.
            _currentTrackIndex = if (helper.nowPlayingIndex == 0) {
                when {
                    _currentTracks.isEmpty() -> null
                    _currentTrackIndex == null -> 0
                    else -> _currentTrackIndex
                }
            } else helper.nowPlayingIndex - 1
            // Maps each source to a track type; no playing track gives None.
            _currentTrackType.value = playingSnapshot?.let {
                when (it.source) {
                    SourceType.TIDAL -> TrackType.Tidal
                    SourceType.UPNP -> TrackType.UPnP
                    SourceType.QOBUZ -> TrackType.Qobuz
                    SourceType.NAIM -> TrackType.Leo
                }
            } ?: TrackType.None
            _playing.value = playingSnapshot
        }
    }

    /**
     * Computed on every access, so it follows the current connection and is null when another
     * device is connected.
     */
    private val playqueueHelper: UnitiPlayQueueHelper?
        get() {
            val connectionManager = DeviceManager.getConnectionManager()
            return if (connectionManager?.connectedDeviceUDN == legacy.udn) {
                connectionManager?.playQueueHelper
            } else null
        }
}
