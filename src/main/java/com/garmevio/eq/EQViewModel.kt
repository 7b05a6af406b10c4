/*
 * Connects the equalizer screen to the equalizer and discovery use cases. It holds five band
 * gains, publishes a sorted preset list, and writes gains to the headphones at most once per band
 * every 200 ms. It also switches EQ control on or off once the sliders settle. getCurrentPreset
 * reads the device gains and matches them to a saved preset. setCurrentPreset sends a chosen
 * preset back to the device. The companion flags are shared by every instance of this class.
 */
package com.garmevio.eq

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.prirador.domain.entities.focal.DiscoveryConnectionStatus
import com.prirador.domain.entities.focal.EQPreset
import com.prirador.domain.entities.focal.HeadphonesStatus
import com.prirador.domain.usecases.DiscoveryUseCases
import com.prirador.domain.usecases.EqualizerUsesCases

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EQViewModel : ViewModel(), KoinComponent {

    private val equalizerUsesCases: EqualizerUsesCases by inject()
    private val discoveryUseCases: DiscoveryUseCases by inject()
    val connectionStatus: Flow<DiscoveryConnectionStatus> = discoveryUseCases.connectionStatus
    var presets: MutableLiveData<List<EQPreset>> = MutableLiveData()
    /**
     * Five gains as edited on screen, index 0 for band 1. addNewPreset, doesPresetExist and
     * isAtLeastOneBandEnabled read them.
     */
    var bandValues = arrayListOf(0.0f, 0.0f, 0.0f, 0.0f, 0.0f)
    private var requestedGain = mutableListOf(0.0f, 0.0f, 0.0f, 0.0f, 0.0f)
    private var settingGain = mutableListOf(false, false, false, false, false)
    var currentPreset: EQPreset = createDefaultEQPreset("None")

    /**
     * These values live outside any one instance, so a new view model starts from whatever the
     * last one left.
     */
    companion object {
        var inEQStateUpdateInProgress = false
        var previousBandsState = true
        var previousPresetType = "None"
    }

    init {
        getSavedPresets()
    }

    suspend fun getCurrentPreset() {
        coroutineScope {
            // All five bands are read at the same time, and awaitAll keeps them in band order. A
            // band whose read fails counts as 0.
            val bandGains = (1..5).map { async { getBandGain(it) } }.awaitAll()
            previousBandsState = bandGains.filter { it != 0f }.isNotEmpty()
            equalizerUsesCases.setEQControlEnable(previousBandsState)
            val savedPresets = equalizerUsesCases.getSavedPresets().first()
            // Matching needs exact float equality with all five saved gains.
            val savedPreset = savedPresets.firstOrNull { preset ->
                listOf(
                    preset.band1Gain,
                    preset.band2Gain,
                    preset.band3Gain,
                    preset.band4Gain,
                    preset.band5Gain
                ) == bandGains
            }
            currentPreset = if (savedPreset != null) {
                savedPreset
            } else {
                val preset = equalizerUsesCases.getCurrentPreset().first()
                // With no match, a preset is built from the live gains, named after the device's
                // current preset type and marked not default.
                equalizerUsesCases.createEQPreset(preset.type, bandGains, false)
            }
        }
    }

    /**
     * The list order is: "None" entries, then default presets A–Z ignoring case, then a divider
     * and the user presets A–Z. An upstream error is swallowed and ends collection, so the list
     * stops updating.
     */
    private fun getSavedPresets() = viewModelScope.launch {
        equalizerUsesCases.getSavedPresets()
            .catch { }
            .collect { listPresets ->
                val presets: ArrayList<EQPreset> = arrayListOf()
                presets.addAll(listPresets.filter { it.type == "None" })
                presets.addAll(listPresets.filter { it.isDefault && it.type != "None" }
                    .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.type }))
                val userPresets = listPresets.filter { !it.isDefault }
                    .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.type })
                if (userPresets.isNotEmpty()) {
                    // Separator entry placed before the user-created presets
                    presets.add(createDefaultEQPreset("custom_preset_list_divider"))
                    presets.addAll(userPresets)
                }
                this@EQViewModel.presets.value = presets
            }
    }

    fun addNewPreset(type: String) {
        currentPreset = equalizerUsesCases.createEQPreset(
            type = type,
            bandValues = bandValues
        )
        viewModelScope.launch {
            equalizerUsesCases.addPreset(currentPreset)
            equalizerUsesCases.setCurrentPreset(currentPreset)
        }
    }

    /**
     * Returns false when some listed preset has exactly the current gains. If the list is null or
     * empty, it returns true only when some gain is non-zero.
     */
    fun doesPresetExist(): Boolean {
        val thisBandValues = arrayListOf(0.0f, 0.0f, 0.0f, 0.0f, 0.0f)
        presets.value?.let { list ->
            for (i in list.indices) {
                thisBandValues[0] = list[i].band1Gain
                thisBandValues[1] = list[i].band2Gain
                thisBandValues[2] = list[i].band3Gain
                thisBandValues[3] = list[i].band4Gain
                thisBandValues[4] = list[i].band5Gain
                if (thisBandValues == bandValues)
                    return bandValues != thisBandValues
            }
        }

        return bandValues != thisBandValues
    }

    private fun createDefaultEQPreset(type: String, isDefault: Boolean = false): EQPreset {
        return equalizerUsesCases.createEQPreset(
            type = type,
            bandValues = listOf(0.0f, 0.0f, 0.0f, 0.0f, 0.0f),
            isDefault = isDefault
        )
    }

    fun deletePreset(preset: EQPreset) {
        viewModelScope.launch {
            equalizerUsesCases.deletePreset(preset)
        }
    }

    /**
     * Selects preset slot 1 and sets the master gain: −3 for "Light Loudness", 0 otherwise. A
     * master-gain failure is returned at once. The results of the band-parameter calls are
     * ignored.
     */
    suspend fun setEQ(): HeadphonesStatus {
        equalizerUsesCases.setPreset(1)
        val masterGain = if (currentPreset.type == "Light Loudness") -3.0f else 0.0f
        val status = equalizerUsesCases.setMasterGain(masterGain)
        if (status != HeadphonesStatus.SUCCESS) return status
        listOf(1, 2, 3, 4, 5).forEach {
            equalizerUsesCases.setBandParameters(it, currentPreset.type)
        }
        return status
    }

    suspend fun getBandGain(band: Int): Float {
        return equalizerUsesCases.getBandParameter(band).getOrNull()?.second?.value ?: 0.0f
    }

    /**
     * Band is 1-based, so only 1 to 5 fit the two lists.
     */
    suspend fun setBandGain(band: Int, gain: Float): HeadphonesStatus {
        // Only one write per band every 200 ms; a gain requested meanwhile is sent afterwards
        requestedGain[band - 1] = gain
        // For example, a call with 3 writes 3 at once. A call with 5 at 50 ms only stores 5 and
        // reports SUCCESS. At 200 ms the flag clears, 5 differs from 3, and 5 is then sent.
        if (settingGain[band - 1]) return HeadphonesStatus.SUCCESS
        settingGain[band - 1] = true

        viewModelScope.launch {
            delay(200)
            settingGain[band - 1] = false
            if (requestedGain[band - 1] != gain) setBandGain(band, requestedGain[band - 1])
        }

        return equalizerUsesCases.setBandGain(band, gain)
    }

    suspend fun setCurrentPreset(preset: EQPreset): HeadphonesStatus {
        var status = HeadphonesStatus.SUCCESS
        currentPreset = preset
        equalizerUsesCases.setCurrentPreset(preset = preset)
        // setEQ runs when switching to or from "Light Loudness", so the master gain is changed or
        // restored. Its status is not checked here.
        if (currentPreset.type == "Light Loudness" || previousPresetType == "Light Loudness") {
            previousPresetType = currentPreset.type
            setEQ()
        }
        listOf(
            preset.band1Gain,
            preset.band2Gain,
            preset.band3Gain,
            preset.band4Gain,
            preset.band5Gain
        ).forEachIndexed { index, value ->
            status = setBandGain(band = index + 1, gain = value)
            // Bands after the first failed one are not written.
            if (status != HeadphonesStatus.SUCCESS) return status
        }
        return status
    }

    private fun isAtLeastOneBandEnabled(): Boolean {
        return bandValues.filter { it != 0.0f }.isNotEmpty()
    }

    fun checkAndUpdateEQState() = viewModelScope.launch {
        // Nothing happens unless an update is idle and the on/off state of the sliders differs
        // from the last recorded one.
        if (inEQStateUpdateInProgress || isAtLeastOneBandEnabled() == previousBandsState) return@launch
        inEQStateUpdateInProgress = true
        val anySlidersOn = isAtLeastOneBandEnabled()
        // This is a debounce. For example, if all sliders drop to 0 and one rises again within 500
        // ms, the new state is recorded but no enable call is sent.
        delay(500)
        if (anySlidersOn != isAtLeastOneBandEnabled()) {
            previousBandsState = isAtLeastOneBandEnabled()
            inEQStateUpdateInProgress = false
            return@launch
        }
        inEQStateUpdateInProgress = false
        // The device is told only when the on/off state held for the whole 500 ms.
        equalizerUsesCases.setEQControlEnable(isAtLeastOneBandEnabled())
        previousBandsState = anySlidersOn
    }

}
