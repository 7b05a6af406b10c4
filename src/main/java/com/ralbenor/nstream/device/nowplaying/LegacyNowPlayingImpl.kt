/*
 * Bridges one legacy connected device to the NowPlayingManager interface. Transport commands go
 * through the shared connection manager, and only while that manager is connected to this device's
 * UDN; otherwise every command is a no-op. NotificationCentre callbacks refresh three pieces of
 * state in a fixed order: the raw input name, the station identity and the mapped NowPlayingState.
 * `current` combines the input name, the play queue's track and the station identity into an
 * AudioInput. Tunnel error messages appear on legacyError for five seconds, and somethingHappened
 * pulses on status and queue changes.
 */
package com.ralbenor.nstream.device.nowplaying

import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.nowplaying.AudioInput
import com.prirador.domain.entities.nowplaying.DabStation
import com.prirador.domain.entities.nowplaying.NowPlayingState
import com.ralbenor.NotificationCentre
import com.ralbenor.audiometadata.core.NaimIdentifyBodger
import com.ralbenor.leolib.data.model.enums.NowPlayingRepeat
import com.ralbenor.naimproduct.model.NowPlayingManager
import com.ralbenor.naimproduct.model.PlayQueue
import com.ralbenor.nstream.device.Device
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.nstream.device.UnitiDevice
import com.ralbenor.nstream.mappers.NowPlayingStateMapper
import com.ralbenor.uniti.UnitiAirplayInputHelper
import com.ralbenor.uniti.UnitiBCInputHelper
import com.ralbenor.uniti.UnitiBluetoothInputHelper
import com.ralbenor.uniti.UnitiCDInputExtHelper
import com.ralbenor.uniti.UnitiCDInputHelper
import com.ralbenor.uniti.UnitiConnectionManager
import com.ralbenor.uniti.UnitiConnectionManagerDelegate
import com.ralbenor.uniti.UnitiDABInputHelper
import com.ralbenor.uniti.UnitiDigitalInputHelper
import com.ralbenor.uniti.UnitiFMInputHelper
import com.ralbenor.uniti.UnitiHDMIInputHelper
import com.ralbenor.uniti.UnitiInputHelper
import com.ralbenor.uniti.UnitiLibNotification
import com.ralbenor.uniti.UnitiMRInputHelper
import com.ralbenor.uniti.UnitiSpotifyInputHelper
import com.ralbenor.uniti.UnitiTunnelMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class LegacyNowPlayingImpl(
    private val legacy: UnitiDevice,
    playqueue: PlayQueue,
    private val scope: CoroutineScope,
) : NowPlayingManager, NotificationCentre.NotificationReceiver {

    /**
     * Timer that clears legacyError after an error is shown; kept so a newer error can cancel it.
     */
    private var errorJob: Job? = null
    private val nowPlayingStateMapper by lazy { NowPlayingStateMapper() }
    /**
     * Starts as a default NowPlayingState and is replaced only by update().
     */
    private val nowPlayingFlow = MutableStateFlow<NowPlayingState>(NowPlayingState())
    /**
     * With replay 1 and DROP_OLDEST, tryEmit never fails for lack of buffer space, and a late
     * collector still receives the most recent pulse.
     */
    override val somethingHappened = MutableSharedFlow<Boolean>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * Null means no error is being shown.
     */
    private val _legacyError = MutableStateFlow<String?>(null)
    override val legacyError = _legacyError.asStateFlow()

    /**
     * Last station identity seen. updateNowPlayingItem only ever sets it, so it can still hold a
     * station from an earlier input; parseInput guards against this by checking the input name.
     */
    private val nowPlayingItem = MutableStateFlow<NowPlayingItemWithId?>(null)

    /**
     * Raw input name reported by the device; null while not connected or while no input helper
     * exists.
     */
    private val currentInput = MutableStateFlow<String?>(null)
    /**
     * combine emits only once each source has a value, and distinctUntilChanged drops repeats. For
     * example, a DID_TUNE_RADIO notification that leaves the same FM station produces no new
     * emission.
     */
    override val current: Flow<AudioInput> = combine(currentInput, playqueue.playing, nowPlayingItem, ::parseInput).distinctUntilChanged()

    /**
     * If no connection to this device exists yet, the three initial updates leave currentInput
     * null, nowPlayingItem unchanged and nowPlayingFlow at its default.
     */
    init {
        val notificationCentre = NotificationCentre.instance()
        notificationCentre.registerReceiver(this, UnitiLibNotification.INPUT_HELPER_DID_CHANGE)
        notificationCentre.registerReceiver(this, UnitiLibNotification.DID_CONNECT)
        notificationCentre.registerReceiver(this, Device.Notification.UPDATE_STATUS)
        notificationCentre.registerReceiver(this, UnitiLibNotification.PLAYQUEUE_PLAY_INDEX)
        notificationCentre.registerReceiver(this, UnitiLibNotification.PLAYQUEUE_DID_CHANGE)
        notificationCentre.registerReceiver(this, UnitiLibNotification.INPUT_HELPER_DID_UPDATE)
        notificationCentre.registerReceiver(this, UnitiLibNotification.DID_TUNE_RADIO)
        notificationCentre.registerReceiver(this, UnitiLibNotification.TUNNEL_GETVIEWMESSAGE)

        updateCurrentInput()
        updateNowPlayingItem()
        update()
    }

    /**
     * Station identity for each radio input, so parseInput can attach an id to the AudioInput it
     * returns.
     */
    private sealed class NowPlayingItemWithId {
        data class Fm(val fmRadioId: FmRadioId) : NowPlayingItemWithId()
        data class IRadio(val iRadioId: IRadioId) : NowPlayingItemWithId()
        data class Dab(val dabRadioId: DabRadioId) : NowPlayingItemWithId()
    }

    /**
     * Returns a read-only view of the same flow, so later update() calls are visible to existing
     * collectors.
     */
    override suspend fun currentlyPlaying() = nowPlayingFlow.asStateFlow()

    // The shared connection manager, only while it is connected to this device
    private val connectionManager: UnitiConnectionManager?
        get() {
            // The manager is shared across devices, so a mismatch in connectedDeviceUDN means it
            // currently serves some other device.
            val connectionManager = DeviceManager.getConnectionManager()
            if (connectionManager.connectedDeviceUDN != legacy.udn) {
                return null
            }
            return connectionManager
        }

    override fun refresh() {
        // The reply arrives later through notifications, not as a return value.
        connectionManager?.playerGetNowPlaying()
    }

    override fun play() {
        // The extended CD helper has its own play button; every other input uses the toggle in
        // playPause.
        connectionManager?.apply {
            (currentInputHelper as? UnitiCDInputExtHelper)?.playPressed() ?: playPause(currentInputHelper)
        }
    }

    override fun togglePlayPause() {
        connectionManager?.apply {
            playPause(currentInputHelper)
        }
    }

    override fun pause() {
        connectionManager?.apply {
            (currentInputHelper as? UnitiCDInputExtHelper)?.pausePressed() ?: playPause(currentInputHelper)
        }
    }

    /**
     * Resume sends the same toggle as togglePlayPause.
     */
    override fun resume() {
        connectionManager?.apply {
            playPause(currentInputHelper)
        }
    }

    /**
     * Only these four helper types react. Any other helper, such as FM or HDMI, ignores
     * play/pause.
     */
    private fun playPause(helper: UnitiInputHelper) {
        when (helper) {
            is UnitiBCInputHelper -> helper.PlayButtonPressed()
            is UnitiCDInputHelper -> helper.playPressed()
            is UnitiSpotifyInputHelper -> helper.PlayButtonPressed()
            is UnitiAirplayInputHelper -> helper.PlayButtonPressed()
            else -> {}
        }
    }

    /**
     * The when picks the first matching branch, so the extended CD case takes precedence. For the
     * BC helper, stop presses its play button. Other inputs ignore stop.
     */
    override fun stop() {
        connectionManager?.apply {
            when (currentInputHelper) {
                is UnitiCDInputExtHelper -> (currentInputHelper as UnitiCDInputExtHelper).stopPressed()

                is UnitiCDInputHelper -> (currentInputHelper as UnitiCDInputHelper).stopPressed()

                is UnitiBCInputHelper -> (currentInputHelper as UnitiBCInputHelper).PlayButtonPressed()
            }
        }
    }

    /**
     * The extended CD helper skips with its own button; other inputs use the generic player
     * command.
     */
    override fun next() {
        connectionManager?.apply {
            (currentInputHelper as? UnitiCDInputExtHelper)?.nextPressed() ?: playerNext()
        }
    }

    override fun previous() {
        connectionManager?.apply {
            (currentInputHelper as? UnitiCDInputExtHelper)?.prevPressed() ?: playerPrev()
        }
    }

    override fun seek(position: Int) {
        // The position is passed to the device unchanged.
        connectionManager?.NetAPIPlayerSeekToTime(position)
    }

    /**
     * For the extended CD helper the button cycles repeat and the requested mode is ignored.
     * Elsewhere any mode other than Off becomes true.
     */
    override fun repeat(repeat: NowPlayingRepeat) {
        connectionManager?.apply {
            (currentInputHelper as? UnitiCDInputExtHelper)?.repeatPressed() ?: playerSetRepeat(repeat != NowPlayingRepeat.Off)
        }
    }

    /**
     * The extended CD helper toggles random play whatever the argument is; other inputs receive
     * the argument as given.
     */
    override fun shuffle(shuffle: Boolean) {
        connectionManager?.apply {
            (currentInputHelper as? UnitiCDInputExtHelper)?.randomPressed() ?: playerSetRandom(shuffle)
        }
    }

    /**
     * Notifications are dropped entirely while the shared manager is not connected to this device.
     */
    override fun onReceive(notification: NotificationCentre.Notification?) {
        if (connectionManager != null) when (notification?.type) {
            is Device.Notification -> {
                when (notification?.type) {
                    Device.Notification.UPDATE_STATUS -> {
                        somethingHappened.tryEmit(true)
                    }
                }
            }
            // These events can change the input itself, so everything is reread. The input comes
            // first, then the station, then the mapped state.
            UnitiLibNotification.PLAYQUEUE_PLAY_INDEX,
            UnitiLibNotification.PLAYQUEUE_DID_CHANGE,
            UnitiLibNotification.INPUT_HELPER_DID_UPDATE,
            UnitiLibNotification.INPUT_HELPER_DID_CHANGE,
            UnitiLibNotification.DID_CONNECT -> {
                somethingHappened.tryEmit(true)
                updateCurrentInput()
                updateNowPlayingItem()
                update()
            }
            // Tuning keeps the same input, so only the station and the state are refreshed.
            UnitiLibNotification.DID_TUNE_RADIO -> {
                updateNowPlayingItem()
                update()
            }
            UnitiLibNotification.TUNNEL_GETVIEWMESSAGE -> {
                // Shows the string at index 1 of the tunnel message. It falls back to "ERR" when
                // userInfo is not a tunnel message or that lookup gives null.
                val error = (notification?.userInfo as? UnitiTunnelMessage)?.getStringAtIndex(1) ?: "ERR"
                handleErrorMessage(error)
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Inside apply, `currentInput` is the connection manager's string, not this class's flow of
     * the same name. The compareAndSet loop retries if another thread replaced the state between
     * the read and the write. The last argument tells the mapper whether multiroom applies: the
     * master must be supported and report at least one capable client, and Spotify also needs
     * Spotify multiroom. For a BC helper, only the four listed inputs are mapped; any other BC
     * input leaves the state untouched.
     */
    fun update() {
        connectionManager?.apply {
            when (currentInputHelper) {
                is UnitiBCInputHelper -> {
                    when (currentInput) {
                        "IRADIO", "USB", "UPNP", "TIDAL" -> {
                            do {
                                val original = nowPlayingFlow.value
                                val new = nowPlayingStateMapper.fromLegacyObject(currentInputHelper, currentInput, multiroomMasterSupported && mrHelper.clientCountMRCapable() > 0)
                            } while (!nowPlayingFlow.compareAndSet(original, new))
                        }
                    }
                }
                is UnitiSpotifyInputHelper -> {
                    do {
                        val original = nowPlayingFlow.value
                        val new = nowPlayingStateMapper.fromLegacyObject(currentInputHelper, currentInput, multiroomMasterSupported && multiroomSpotifySupported && mrHelper.clientCountMRCapable() > 0)
                    } while (!nowPlayingFlow.compareAndSet(original, new))
                }
                is UnitiDigitalInputHelper, is UnitiCDInputHelper, is UnitiHDMIInputHelper, is UnitiDABInputHelper, is UnitiBluetoothInputHelper, is UnitiAirplayInputHelper, is UnitiMRInputHelper, is UnitiFMInputHelper -> {
                    do {
                        val original = nowPlayingFlow.value
                        val new = nowPlayingStateMapper.fromLegacyObject(currentInputHelper, currentInput, false)
                    } while (!nowPlayingFlow.compareAndSet(original, new))
                }
                else -> {
                    do {
                        val original = nowPlayingFlow.value
                        // An unrecognised helper with no input name is mapped as "UNKNOWN".
                        val new = nowPlayingStateMapper.fromLegacyObject(currentInputHelper, currentInput ?: "UNKNOWN", false)
                    } while (!nowPlayingFlow.compareAndSet(original, new))
                }
            }
        }
    }

    /**
     * Cancelling first keeps an old timer from clearing a newer message. For example, error A
     * arrives at 0 s and error B at 3 s: B stays visible until 8 s instead of being cleared at 5
     * s.
     */
    private fun handleErrorMessage(error: String) {
        errorJob?.cancel()
        errorJob = scope.launch {
            _legacyError.emit(error)
            delay(5000)
            _legacyError.emit(null)
        }
    }

    /**
     * Matching is case-insensitive because the name is uppercased. Bare ANALOGUE, DIGITAL and HDMI
     * map to index 0, and numbered names map to their number. DAB gets a station only when the
     * stored item is a DAB id. FM or IRADIO needs a stored item of the matching kind; for example,
     * input "fm" with a leftover IRadio item gives None. UPNP and TIDAL become Playqueue when a
     * track is playing; without a track, UPNP falls back to UPnP and TIDAL falls back to None.
     */
    private fun parseInput(input: String?, trackId: TrackId?, nowPlayingItem: NowPlayingItemWithId?): AudioInput = when (input?.uppercase()) {
        // A null input means the device is not connected or has no input helper.
        null -> {
            AudioInput.None
        }
        "FRONT" -> AudioInput.Front
        "ANALOGUE" -> AudioInput.Analogue(0)
        "ANALOGUE1" -> AudioInput.Analogue(1)
        "ANALOGUE2" -> AudioInput.Analogue(2)
        "ANALOGUE3" -> AudioInput.Analogue(3)
        "ANALOGUE4" -> AudioInput.Analogue(4)
        "ANALOGUE5" -> AudioInput.Analogue(5)
        "PHONO" -> AudioInput.Phono
        "DIGITAL" -> AudioInput.Digital(0)
        "DIGITAL1" -> AudioInput.Digital(1)
        "DIGITAL2" -> AudioInput.Digital(2)
        "DIGITAL3" -> AudioInput.Digital(3)
        "DIGITAL4" -> AudioInput.Digital(4)
        "DIGITAL5" -> AudioInput.Digital(5)
        "DIGITAL6" -> AudioInput.Digital(6)
        "DIGITAL7" -> AudioInput.Digital(7)
        "DIGITAL8" -> AudioInput.Digital(8)
        "DIGITAL9" -> AudioInput.Digital(9)
        "DIGITAL10" -> AudioInput.Digital(10)
        "IPOD" -> AudioInput.Ipod
        "DAB" -> AudioInput.Dab(((nowPlayingItem as? NowPlayingItemWithId.Dab)?.dabRadioId)?.let { DabStation.Station(it) }
            ?: DabStation.NoStation)
        "FM", "IRADIO" -> when (nowPlayingItem) {
            is NowPlayingItemWithId.Fm -> if (input?.uppercase() == "FM") AudioInput.Fm(nowPlayingItem.fmRadioId) else AudioInput.None
            is NowPlayingItemWithId.IRadio -> if (input?.uppercase() == "IRADIO") AudioInput.IRadio(nowPlayingItem.iRadioId) else AudioInput.None
            else -> AudioInput.None
        }
        "CD" -> AudioInput.Cd
        "CDROM" -> AudioInput.Cd
        "USB" -> AudioInput.Usb
        "UPNP" -> trackId?.let { AudioInput.Playqueue(it) } ?: AudioInput.UPnP
        "HDMI" -> AudioInput.Hdmi(0)
        "HDMI1" -> AudioInput.Hdmi(1)
        "HDMI2" -> AudioInput.Hdmi(2)
        "HDMI3" -> AudioInput.Hdmi(3)
        "HDMI4" -> AudioInput.Hdmi(4)
        "HDMI5" -> AudioInput.Hdmi(5)
        "TIDAL" -> trackId?.let { AudioInput.Playqueue(it) } ?: AudioInput.None
        "SPOTIFY" -> AudioInput.Spotify
        "BLUETOOTH" -> AudioInput.Bluetooth
        "AIRPLAY" -> AudioInput.Airplay
        "MULTIROOM" -> AudioInput.Multiroom
        "EXTDAC_1" -> AudioInput.ExternalDac(1)
        "EXTDAC_2" -> AudioInput.ExternalDac(2)
        "EXTDAC_3" -> AudioInput.ExternalDac(3)
        "EXTDAC_4" -> AudioInput.ExternalDac(4)
        "EXTDAC_5" -> AudioInput.ExternalDac(5)
        "EXTDAC_6" -> AudioInput.ExternalDac(6)
        "EXTDAC_7" -> AudioInput.ExternalDac(7)
        "EXTDAC_8" -> AudioInput.ExternalDac(8)
        "EXTPRE_1" -> AudioInput.ExternalPre(1)
        "EXTPRE_2" -> AudioInput.ExternalPre(2)
        "EXTPRE_3" -> AudioInput.ExternalPre(3)
        "EXTPRE_4" -> AudioInput.ExternalPre(4)
        "EXTPRE_5" -> AudioInput.ExternalPre(5)
        "EXTPRE_6" -> AudioInput.ExternalPre(6)
        else -> {
            // Any name not listed here maps to None.
            AudioInput.None
        }
    }

    /**
     * Sets null unless this device is connected, the manager reports CONNECTED and an input helper
     * exists.
     */
    private fun updateCurrentInput() {
        currentInput.value = connectionManager?.let {
            if(it.connectionState == UnitiConnectionManagerDelegate.ConnectionState.CONNECTED && it.currentInputHelper != null) {
                it.currentInput
            } else {
                null
            }
        }
    }

    /**
     * Nothing changes when there is no connection, no helper, or no station name, except for FM.
     */
    private fun updateNowPlayingItem() {
        val connectionManager = connectionManager ?: return
        connectionManager.currentInputHelper?.let { inputHelper ->
            when (inputHelper) {
                is UnitiFMInputHelper -> {
                    // FM always records an id, even when the station name is null or empty; in
                    // that case the name passed is "".
                    nowPlayingItem.value = NowPlayingItemWithId.Fm(NaimIdentifyBodger.fmRadioId(inputHelper.stationName?.takeIf { it.isNotEmpty() }
                        ?: "", legacy.id))
                }
                is UnitiDABInputHelper -> {
                    if (!inputHelper.stationName.isNullOrEmpty()) {
                        nowPlayingItem.value = NowPlayingItemWithId.Dab(
                            NaimIdentifyBodger.dabRadioId(
                                inputHelper.stationName,
                                legacy.id
                            )
                        )
                        // Returns once a DAB id is set, skipping the BC check below.
                        return
                    }
                }
            }
            // The BC helper exposes its station name as a method, and it is recorded only while
            // the input is IRADIO.
            when (inputHelper) {
                is UnitiBCInputHelper -> {
                    if (!inputHelper.stationName().isNullOrEmpty() && connectionManager.currentInput == "IRADIO") {
                        nowPlayingItem.value = NowPlayingItemWithId.IRadio(
                            NaimIdentifyBodger.iRadioId(
                                inputHelper.stationName(),
                                legacy.id
                            )
                        )
                    }
                }
            }
        }
    }
}
