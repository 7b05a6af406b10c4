/*
 * Adapts a Leo device's volume reporting and commands to the Volume interface. Coroutines launched
 * in init mirror the device's volume details, the unity-gain flag of the playing analogue or
 * preamp input, and its access restrictions into state flows. A combined flow turns these into the
 * kind of VolumeControl that may be offered. Step volume changes always go through the automation
 * object, as does mute while automation is enabled; setVolume and the other mute path use the
 * levels API. refresh re-requests automation, access and volume details, and new values arrive
 * through the init collectors.
 */
package com.ralbenor.nstream.device.volume

import android.view.KeyEvent
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.settings.automation.ConnectionType
import com.prirador.domain.entities.volume.VolumeControl
import com.prirador.domain.entities.volume.VolumeMode
import com.prirador.domain.entities.volume.VolumeState
import com.ralbenor.leo.LeoAutomation
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.leolib.data.model.inputs.Input
import com.ralbenor.naimproduct.model.Volume
import com.ralbenor.nstream.device.Leo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update
import kotlin.coroutines.resume
import com.ralbenor.leolib.data.model.enums.VolumeMode as LeoLibVolumeMode

class VolumeImpl(
    private val device: Leo,
    internal val leoInstance: LeoInstance,
    private val scope: CoroutineScope,
    private var hasAutomation: Boolean
) : Volume {

    /**
     * Starts false and changes only through updated(), so without hasAutomation the control flow
     * never takes its automation branch.
     */
    private val systemAutomationEnabled = MutableStateFlow(false)
    override val automationEnabled: Boolean
        get() = automation.isEnabled
    private val automationConnectionType: Int
        get() = automation.connectionType
    private val automation: LeoAutomation by lazy { device.leoProduct.AUTOMATION }

    /**
     * setVolume writes here before the device confirms, and the next volumeDetails emission
     * overwrites that value.
     */
    internal val _volumeState = MutableStateFlow(VolumeState())
    override val volumeState = _volumeState.asStateFlow()

    internal val unitiGainFlow = MutableStateFlow(false)
    override val control: Flow<VolumeControl>

    override fun keyDown(keyCode: Int, event: KeyEvent): Boolean {
        return device.volumeController?.onKeyDown(keyCode, event) ?: false
    }

    override fun keyUp(keyCode: Int, event: KeyEvent): Boolean {
        return device.volumeController?.onKeyUp(keyCode, event) ?: false
    }

    init {
        scope.launch {
            // Each emission replaces volume, mode, balance, mute and headphone fields; any other
            // VolumeState fields keep their previous values.
            leoInstance.volumeDetails.flow.collect { value ->
                val volumeMode = volumeModeFromLeoLibVolumeMode(value.mode)
                _volumeState.update {
                    it.copy(
                        currentVolume = value.volume.toLong(),
                        mode = volumeMode,
                        balance = (value.balance ?: 0).toLong(),
                        isMuted = value.mute,
                        headphonesDetected = value.headphoneDetect
                    )
                }
            }
        }

        if (hasAutomation) {
            // Both callbacks update the enabled flag only when the error argument is null, so a
            // failure leaves the previous value in place.
            automation.observe { _, it ->
                if (it == null) {
                    updated(automation)
                }
            }

            automation.ensureComplete { _, it ->
                if (it == null) {
                    updated(automation)
                }
            }
        }

        scope.launch {
            // flatMapLatest drops the previous input's detail flow whenever now-playing changes.
            // "ana" is tested before "preamp", so a source containing both is treated as analogue.
            leoInstance.nowPlayingDetails.flow.flatMapLatest {
              if (it.source.contains("ana")) {
                leoInstance.analogueInputDetails(it.source).flow
              }
              else if (it.source.contains("preamp")) {
                leoInstance.preampInputDetails(it.source).flow
              } else {
                // emptyFlow emits nothing, so unitiGainFlow keeps its last value for other sources
                // instead of returning to false.
                emptyFlow()
              }
            }.collect {
              when (it) {
                is Input.Preamp -> {
                  // A null unityGain counts as false.
                  unitiGainFlow.emit(it.unityGain == true)
                }
                is Input.Analogue -> {
                  unitiGainFlow.emit(it.unityGain == true)
                }
                else -> {}
              }
            }
        }

        // Local to init and read only by the final combine below.
        val accessBlocked = MutableStateFlow(false)
        scope.launch {
          leoInstance.accessDetails.flow.collect {
            // Volume is blocked while secure mode is on and levels volume protection is set
            if (it.secureMode && it.levelsVolumeProtection) {
              accessBlocked.emit(true)
            } else {
              accessBlocked.emit(false)
            }
          }
        }

        // combine produces nothing until each of these five flows has emitted at least once, then
        // recomputes on any change.
        val _control = combine(
            _volumeState,
            systemAutomationEnabled,
            device.currentSourceFlow,
            unitiGainFlow,
            leoInstance.nowPlayingDetails.flow
        ) { volumeState, automation, currentSource, unitiGain, nowPlaying ->
            when {
                // Branch order matters: CORE always wins, then automation, then the device's
                // volume mode.
                device.productType == ProductType.CORE -> {
                  VolumeControl.None
                }
                automation -> {
                    // The stored connection type is an Int, so it is compared with the enum's
                    // ordinal. With a Zigbee connection, an NSS333 on a unity-gain input gets None
                    // and anything else gets Direct; other connection types get Step.
                    if (automationConnectionType ==
                        ConnectionType.Zigbee.ordinal
                    ) {
                        if (device.productType == ProductType.NSS333 && unitiGain) {
                          VolumeControl.None
                        } else {
                          VolumeControl.Direct
                        }
                    } else {
                        VolumeControl.Step
                    }
                }
                else -> {
                    when (volumeState.mode) {
                        // Device has a fixed volume
                        VolumeMode.Fixed -> {
                          VolumeControl.None
                        }
                        VolumeMode.Variable -> {
                            // For example, Variable mode playing "ana1" with no headphones and
                            // unity gain on gives None; with headphones detected it gives Direct
                            // whatever the unity gain.
                            if (nowPlaying.source.contains("ana") && volumeState.headphonesDetected == false) {
                              if (unitiGain) {
                                VolumeControl.None
                              } else {
                                VolumeControl.Direct
                              }
                            } else {
                              VolumeControl.Direct
                            }
                        }
                        VolumeMode.Hybrid -> {
                            // Exact match on the current source name: only these sources get
                            // Direct in Hybrid mode.
                            if (currentSource in listOf<String>(
                                    "spotify",
                                    "multiroom",
                                    "airplay",
                                    "gcast",
                                    "tidal"
                                )
                            ) {
                                VolumeControl.Direct
                            } else {
                              VolumeControl.None
                            }
                        }
                    }
                }
            }
        }
        // An access block overrides every other result, so with secure mode and levels volume
        // protection both on the control is None.
        control = combine(_control, accessBlocked) { control, accessBlocked ->
          if (accessBlocked) {
            VolumeControl.None
          } else {
            control
          }
        }
    }

    /**
     * The when has no else branch, so a new library mode value makes this stop compiling rather
     * than fall through.
     */
    internal fun volumeModeFromLeoLibVolumeMode(volumeMode: LeoLibVolumeMode): VolumeMode {
        return when (volumeMode) {
            LeoLibVolumeMode.Variable -> VolumeMode.Variable
            LeoLibVolumeMode.Hybrid -> VolumeMode.Hybrid
            LeoLibVolumeMode.Fixed -> VolumeMode.Fixed
        }
    }

    private fun updated(leoAutomation: LeoAutomation) {
        systemAutomationEnabled.update { leoAutomation.isEnabled }
    }

    override suspend fun setVolume(newVolume: Int) {
        // The request runs in a separate coroutine, so this returns before the device has accepted
        // the new level.
        _volumeState.update { it.copy(currentVolume = newVolume.toLong()) }
        scope.launch {
          leoInstance.levelsAPI.setVolume("levels", newVolume)
        }
    }

    override suspend fun increaseVolume(isHeld: Boolean) {
        // Suspends until the automation callback fires. A null result counts as false, and the
        // Boolean is then discarded.
        suspendCancellableCoroutine<Boolean> { continuation ->
            automation.volumeUp(isHeld) { ret, _ ->
                continuation.resume(ret ?: false)
            }
        }
    }

    override suspend fun decreaseVolume(isHeld: Boolean) {
        suspendCancellableCoroutine<Boolean> { continuation ->
            automation.volumeDown(isHeld) { ret, _ ->
                continuation.resume(ret ?: false)
            }
        }
    }

    override suspend fun setMute(mute: Boolean): Boolean {
        // The automation path calls toggleMute, so the result depends on the device's current mute
        // state rather than the mute argument.
        return if (automationEnabled) {
            suspendCancellableCoroutine { continuation ->
                automation.toggleMute { ret, _ ->
                    continuation.resume(ret ?: false)
                }
            }
        } else {
            scope.launch {
                leoInstance.levelsAPI.setMuted("levels", mute)
            }
            // Reports success at once, before the launched request has run.
            true
        }
    }

    override fun refresh() {
        if (hasAutomation) {
            // Only a callback without an error updates the enabled flag, as in init.
            automation.ensureComplete({ _, error ->
                if (error == null) {
                    updated(automation)
                }
            }, true)
        }

        // The responses reach _volumeState and the access block through the collectors started in
        // init.
        leoInstance.accessDetails.refresh()
        leoInstance.volumeDetails.refresh()
    }
}
