/*
 * Holds the sound personalisation state. The Mimi enable flag, intensity and preset payload come
 * from MimiTestUseCases flows exposed as LiveData, and writes go back through the same use cases.
 * Changing the intensity also switches Mimi on or off, and rapid changes are collapsed so that
 * only one write runs at a time. The noise-cancellation mode, volume and EQ values are plain
 * fields that are not persisted here.
 */
package com.garmevio.soundpersonalisation

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.garmevio.noisecancellation.NoiseCancellationViewModel
import com.prirador.domain.usecases.MimiTestUseCases
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SoundPersonalisationViewModel : ViewModel(), KoinComponent {

    /**
     * Koin resolves this on first access. The LiveData initialisers below read it during
     * construction, so the definition must already exist by then.
     */
    private val mimiTestUseCases: MimiTestUseCases by inject()

    var isMimiEnable: LiveData<Boolean> = mimiTestUseCases.isMimiEnable.asLiveData()
    var intensityMimi: LiveData<Double> = mimiTestUseCases.getMimiIntensity.asLiveData()
    var presetPayloadMimi: LiveData<String> = mimiTestUseCases.getPresetPayloadMimi.asLiveData()

    /**
     * This is false whenever isMimiEnable has no value yet at construction, so it is read again
     * before the first intensity change is applied.
     */
    private var prevMimiEnable = isMimiEnable.value ?: false
    /**
     * This is set after the enable flag is read from the flow. That read therefore happens only on
     * the first intensity change, and later calls compare against the cached value.
     */
    private var prevMimiEnableLoaded = false
    private var settingIntensity = false
    private var requestedIntensity = 0.0

    /**
     * Applies the intensity; requests arriving while one is being applied are coalesced
     * and the latest one is applied afterwards.
     */
    suspend fun setMimiIntensityState(intensity: Double) {
        requestedIntensity = intensity
        if (settingIntensity) {
            return
        }
        settingIntensity = true
        if (!prevMimiEnableLoaded) {
            prevMimiEnable = mimiTestUseCases.isMimiEnable.first()
            prevMimiEnableLoaded = true
        }
        // Any value above zero counts as enabled. For example, 0.0 after 0.4 flips the flag to
        // false and calls setMimiEnable(false) before the intensity is written.
        val isEnable = intensity > 0.0
        if (isEnable != prevMimiEnable) {
            prevMimiEnable = isEnable
            setMimiEnable(isEnable)
        }
        mimiTestUseCases.setMimiIntensity(intensity)
        // The pause keeps the guard set, so calls in this window only overwrite
        // requestedIntensity. For example, 0.3 followed by 0.5 and 0.7 during the pause leaves
        // 0.7, which the recursive call applies.
        delay(10L)
        settingIntensity = false
        // Intermediate values are dropped. If the latest request equals the value just applied,
        // nothing more is written.
        if (requestedIntensity != intensity) {
            setMimiIntensityState(requestedIntensity)
        }
    }

    suspend fun setMimiEnable(isEnable: Boolean) {
        mimiTestUseCases.setMimiEnable(isEnable)
    }

    suspend fun setMimiPresetPayload(presetPayload: String) {
        mimiTestUseCases.setMimiPresetPayload(presetPayload)
    }

    var currentMode: NoiseCancellationViewModel.NoiseCancellationMode =
        NoiseCancellationViewModel.NoiseCancellationMode.SOFT

    var savedVolume = 0
    /**
     * These are five EQ band values, all starting at 0.
     */
    var currentEQValues = arrayListOf(0F, 0F, 0F, 0F, 0F)
}
