/*
 * Adapts a Leo device's now-playing, play-queue, bluetooth and system data to the
 * NowPlayingManager interface. Callback observers on LeoNowPlaying and LeoPlayQueue work out the
 * current radio item and play-queue track id. Those two values are combined with the device's
 * source flow to produce `current`. Coroutines in modelScope map the LeoInstance detail flows
 * through NowPlayingStateMapper into nowPlayingFlow. That mapping also reads a multiroom flag,
 * which is refreshed from the inputs API whenever the reported source changes. Transport commands
 * each launch a call on the now-playing API and return at once.
 */
package com.ralbenor.nstream.device.nowplaying

import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.nowplaying.AudioInput
import com.prirador.domain.entities.nowplaying.DabStation
import com.prirador.domain.entities.nowplaying.NowPlayingState
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.audiometadata.core.NaimIdentifyBodger
import com.ralbenor.audiometadata.core.TidalIdentifyBodger
import com.ralbenor.leo.DeviceInfo
import com.ralbenor.leo.LeoInput
import com.ralbenor.leo.LeoNowPlaying
import com.ralbenor.leo.LeoPlayQueue
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.leolib.data.model.enums.NowPlayingRepeat
import com.ralbenor.leolib.data.model.inputs.Input
import com.ralbenor.model.types.implementations.media.TrackIdImpl
import com.ralbenor.naimproduct.model.NowPlayingManager
import com.ralbenor.nstream.device.Leo
import com.ralbenor.nstream.mappers.NowPlayingStateMapper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * nowPlaying and playqueue are not kept as properties: they are read only during construction, to
 * seed the track count and to register observers.
 */
internal class LeoNowPlayingImpl(nowPlaying: LeoNowPlaying,
                                 playqueue: LeoPlayQueue,
                                 private val leo: Leo,
                                 private val leoInstance: LeoInstance,
                                 val modelScope: CoroutineScope): NowPlayingManager {

    /**
     * Built on the first emission of the state combine, not at construction.
     */
    private val nowPlayingStateMapper by lazy { NowPlayingStateMapper() }

    /**
     * Holds a default NowPlayingState until the combine in nowPlayingCombineFlow first emits.
     * currentlyPlaying hands out a read-only view of this same flow, so callers see every later
     * replacement.
     */
    private val nowPlayingFlow: MutableStateFlow<NowPlayingState> =
        MutableStateFlow(NowPlayingState())

    override suspend fun currentlyPlaying(): StateFlow<NowPlayingState> {
        return nowPlayingFlow.asStateFlow()
    }

    /**
     * Starts false so the five-way combine has a value to start with before any input lookup
     * finishes. Only updateCurrentInput changes it.
     */
    private val shouldShowMultiroomFlow = MutableStateFlow(false)

    /**
     * With replay 1, DROP_OLDEST and no extra buffer, tryEmit does not suspend, and a late
     * subscriber still receives the latest value. Only true is ever emitted, once per now-playing
     * callback.
     */
    override val somethingHappened = MutableSharedFlow<Boolean>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST)

    override val legacyError: StateFlow<String?> = MutableStateFlow(null)

    private val playQueueTrackCount = MutableStateFlow(playqueue.size())
    /**
     * Set from play-queue callbacks; one of the three inputs to `current`.
     */
    private val currentPlayqueueTrack = MutableStateFlow<TrackId?>(null)
    /**
     * Set from now-playing callbacks; supplies the station id for radio sources in `current`.
     */
    private val nowPlayingItem = MutableStateFlow<NowPlayingItemWithId?>(null)

    init {
        // The callback carries either a value or a throwable. A null value with no throwable is
        // ignored.
        nowPlaying.observe { newNowPlaying, throwable ->
            if (newNowPlaying != null && throwable == null) {
                update(newNowPlaying)
            } else if (throwable != null) {
                Timber.w("Failed to observe NowPlaying: %s", throwable.localizedMessage)
            }
        }
        // When the callback reports observing true with no error, the constructor's nowPlaying
        // object is processed directly. State is then derived even if no change callback ever
        // fires.
        nowPlaying.ensureComplete { observing, throwable ->
            if (throwable == null && true == observing) {
                update(nowPlaying)
            }
        }

        playqueue.observe { newPlayqueue, throwable ->
            if (newPlayqueue != null && throwable == null) {
                update(newPlayqueue)
            } else if (throwable != null) {
                Timber.w("Failed to observe NowPlaying: %s", throwable.localizedMessage)
            }
        }
        // Same seeding as for nowPlaying, applied to the play queue.
        playqueue.ensureComplete { observing, throwable ->
            if (throwable == null && true == observing) {
                update(playqueue)
            }
        }


        // Core products get a single default Bluetooth input instead of the live bluetooth details
        // flow. Either branch collects for as long as the flows run, so this coroutine lasts as
        // long as modelScope.
        modelScope.launch {
            if (leo.productType == ProductType.CORE) {
                nowPlayingCombineFlow(shouldUseBluetoothFlow = false)
            } else {
                nowPlayingCombineFlow(shouldUseBluetoothFlow = true)
            }
        }

        modelScope.launch {
            // Input details are only fetched when the reported source is non-blank and differs
            // from the source this collector last saw.
            var lastSource: String? = null
            leoInstance.nowPlayingDetails.flow.collect { nowPlaying ->
                val previousSource = lastSource
                lastSource = nowPlaying.source
                // Example: sources "radio", "radio", "", "radio" trigger lookups on the first and
                // last only. The blank value is skipped but still becomes lastSource, so the later
                // "radio" counts as a change.
                if (nowPlaying.source.isNotBlank() && nowPlaying.source != previousSource) {
                    updateCurrentInput(nowPlaying.source)
                }
            }
        }
    }

    /**
     * Recomputed whenever the source, queue track or radio item changes. distinctUntilChanged
     * drops equal results. For example, a queue track change while the source is "bluetooth"
     * yields Bluetooth again and is not re-emitted.
     */
    override val current = combine(leo.currentSourceFlow,
                    currentPlayqueueTrack,
                    nowPlayingItem) { source, currentId, fmDabItemId ->
        updateCurrentSource(source, currentId, fmDabItemId)
    }.distinctUntilChanged()

    /**
     * Like the transport methods below, this returns without waiting. The call's result is not
     * read here; new state arrives through the detail flows.
     */
    override fun refresh() {
        modelScope.launch {
            leoInstance.nowPlayingDetails.refresh()
        }
    }

    override fun play() {
        modelScope.launch {
            leoInstance.nowPlayingAPI.play()
        }
    }

    override fun togglePlayPause() {
        modelScope.launch {
            leoInstance.nowPlayingAPI.togglePlayPause()
        }
    }

    override fun pause() {
        modelScope.launch {
            leoInstance.nowPlayingAPI.pause()
        }
    }

    override fun resume() {
        modelScope.launch {
            leoInstance.nowPlayingAPI.resume()
        }
    }

    override fun stop() {
        modelScope.launch {
            leoInstance.nowPlayingAPI.stop()
        }
    }

    override fun next() {
        modelScope.launch {
            leoInstance.nowPlayingAPI.next()
        }
    }

    override fun previous() {
        modelScope.launch {
            leoInstance.nowPlayingAPI.previous()
        }
    }


    /**
     * position is passed to the API unchanged.
     */
    override fun seek(position: Int) {
        modelScope.launch {
            leoInstance.nowPlayingAPI.seek(position)
        }
    }

    /**
     * Sends the enum's raw value, not the enum itself.
     */
    override fun repeat(repeat: NowPlayingRepeat) {
        modelScope.launch {
            leoInstance.nowPlayingAPI.repeat(repeat.value)
        }
    }

    override fun shuffle(shuffle: Boolean) {
        modelScope.launch {
            leoInstance.nowPlayingAPI.shuffle(shuffle)
        }
    }

    /**
     * combine waits until all five flows have emitted once. Each emission then replaces
     * nowPlayingFlow with the mapper's result, ignoring the previous value. collect() suspends
     * until the flows complete.
     */
    private suspend fun nowPlayingCombineFlow(shouldUseBluetoothFlow: Boolean) {
        val flow: Flow<Input.Bluetooth> = if (shouldUseBluetoothFlow) {
            leoInstance.bluetoothInputDetails.flow
        } else {
            flowOf ( Input.Bluetooth() )
        }

        combine(leoInstance.nowPlayingDetails.flow,
                leoInstance.playqueueDetails.flow,
                flow,
                leoInstance.systemDetails.flow,
                shouldShowMultiroomFlow) { nowPlaying, playqueue, bluetooth, system, shouldShowMultiroom ->
            nowPlayingFlow.update {
                nowPlayingStateMapper.fromLeoObject(nowPlaying,
                    playqueue,
                    bluetooth,
                    shouldShowMultiroom,
                    system.model)
            }
        }.collect()
    }

    private suspend fun updateCurrentInput(input: String) {
        // A null deviceInfo counts as lacking the LeoStreamer capability, so multiroom is hidden.
        if (leo.leoProduct.deviceInfo?.hasCapability(DeviceInfo.Capability.LeoStreamer) != true) {
            shouldShowMultiroomFlow.emit(false)
            return
        } else {
            // Matches "preamp" anywhere in the name, e.g. "preamp1".
            if (input.contains("preamp")) {
                shouldShowMultiroomFlow.emit(false)
                return
            } else {
                val response = leoInstance.inputsAPI.details(input)
                // On an unsuccessful response the flag keeps its previous value. A successful
                // response with no body gives false.
                if (response.isSuccessful) {
                    val data = response.body()
                    shouldShowMultiroomFlow.emit(data?.shouldShowMultiroom ?: false)
                }
            }
        }
    }

    /**
     * Tags the radio id with its kind, so updateCurrentSource can check that the item matches the
     * reported source.
     */
    private sealed class NowPlayingItemWithId {
        data class Fm(val fmRadioId: FmRadioId): NowPlayingItemWithId()
        data class Dab(val dabRadioId: DabRadioId): NowPlayingItemWithId()
        data class IRadio(val iRadioId: IRadioId): NowPlayingItemWithId()
    }

    /**
     * Each id is built from the radio object's ussi plus the product id. Any other source, or a
     * missing radioObject, sets the item to null. `current` then falls back to NoStation or None.
     */
    private fun update(nowPlaying: LeoNowPlaying) {
        somethingHappened.tryEmit(true)

        val item = if (nowPlaying.source == LeoInput.Input.FM_RADIO.rawValue && nowPlaying.radioObject != null) {
            val fmId =
                NaimIdentifyBodger.fmRadioId(id = nowPlaying.radioObject.ussi, productId = nowPlaying.productItem.productId)
            NowPlayingItemWithId.Fm(fmRadioId = fmId)
        } else if (nowPlaying.source == LeoInput.Input.DAB_RADIO.rawValue && nowPlaying.radioObject != null) {
            val dabId =
                NaimIdentifyBodger.dabRadioId(id = nowPlaying.radioObject.ussi, productId = nowPlaying.productItem.productId)
            NowPlayingItemWithId.Dab(dabRadioId = dabId)
        } else if (nowPlaying.source == LeoInput.Input.IRADIO.rawValue && nowPlaying.radioObject != null) {
            val iRadioId =
                NaimIdentifyBodger.iRadioId(id = nowPlaying.radioObject.ussi, productId = nowPlaying.productItem.productId)
            NowPlayingItemWithId.IRadio(iRadioId = iRadioId)
        } else {
            null
        }

        nowPlayingItem.value = item
    }

    /**
     * Checks run in the order Leo, Qobuz, Tidal, UPnP, and the first match wins. Leo and Tidal ids
     * come from the bodgers, while Qobuz and UPnP wrap the ussi with their source type. Anything
     * else, or no current track, clears the id to null.
     */
    private fun update(playqueue: LeoPlayQueue) {
        playQueueTrackCount.value = playqueue.size()

        val trackId = if (playqueue.currentTrack?.isLeo() == true) {
            LeoIdentifyBodger.trackId(ussi = playqueue.currentTrack.ussi, productId = playqueue.currentTrack.productItem.productId)
        } else if (playqueue.currentTrack?.isQobuz() == true) {
            TrackIdImpl(playqueue.currentTrack.ussi, SourceType.QOBUZ)
        } else if (playqueue.currentTrack?.isTidal() == true) {
            TidalIdentifyBodger.trackId(playqueue.currentTrack.ussi)
        } else if (playqueue.currentTrack?.isUPnP() == true) {
            TrackIdImpl(playqueue.currentTrack.ussi, SourceType.UPNP)
        } else {
            null
        }

        currentPlayqueueTrack.value = trackId
    }

    /**
     * Exact names are matched first. "qobuz" and "playqueue" both need a queue track, otherwise
     * the result is None. "dab" gives NoStation unless the item is a Dab.
     */
    private fun updateCurrentSource(source: String,
                            playqueue: TrackId?,
                            fmDab: NowPlayingItemWithId?): AudioInput
    {
        return when (source) {
            "bluetooth" -> AudioInput.Bluetooth
            "cd" -> AudioInput.Cd
            "qq" -> AudioInput.QQMusic
            "qobuz" -> if (playqueue != null) AudioInput.Playqueue(current = playqueue) else AudioInput.None
            "playqueue" -> if (playqueue != null) AudioInput.Playqueue(current = playqueue) else AudioInput.None
            "airplay" -> AudioInput.Airplay
            "dab" -> if (fmDab is NowPlayingItemWithId.Dab) AudioInput.Dab(dabStation = DabStation.Station(dabRadioId = fmDab.dabRadioId)) else AudioInput.Dab(dabStation = DabStation.NoStation)
            "fm", "radio" -> {
                // "fm" and "radio" are resolved by the item's type, so an internet-radio item
                // under "fm" yields IRadio. A Dab item here yields None.
                when (fmDab) {
                    is NowPlayingItemWithId.Fm -> AudioInput.Fm(fmRadioId = fmDab.fmRadioId)
                    is NowPlayingItemWithId.IRadio -> AudioInput.IRadio(iRadioId = fmDab.iRadioId)
                    else -> AudioInput.None
                }
            }
            "gcast" -> AudioInput.Chromecast
            "multiroom" -> AudioInput.Multiroom
            "phono" -> AudioInput.Phono
            "roon" -> AudioInput.Roon
            "spotify" -> AudioInput.Spotify
            "tidal" -> AudioInput.TidalConnect
            "upnp" -> AudioInput.UPnP
            "usb" -> AudioInput.Usb
            else -> {
                // Prefixes are checked only after every exact name fails. For example, "hdmi2"
                // gives Hdmi(2) and "ana" gives Analogue(0).
                if (source.startsWith("ana")) AudioInput.Analogue(findChannelNumber(source))
                else if (source.startsWith("dig")) AudioInput.Digital(findChannelNumber(source))
                else if (source.startsWith("hdmi")) AudioInput.Hdmi(findChannelNumber(source))
                else if (source.startsWith("preamp")) AudioInput.ExternalPre(findChannelNumber(source))
                else AudioInput.None
            }
        }
    }

    private fun findChannelNumber(source: String): Int {
        // Joins every digit wherever it appears, so "dig1x2" gives 12. A name with no digits gives
        // 0.
        val str = source.filter { it.isDigit() }
        return if (str.isNotEmpty()) Integer.parseInt(str) else 0
    }
}
