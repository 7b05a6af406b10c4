/*
 * Keeps the audio settings screen state for one product by merging output, levels, access,
 * automation, link, night mode and digital output flows into one AudioSettingsUiState. The
 * per-output flows are derived from the outputs list with transformLatest, so a change in the
 * output set cancels the old subscription and starts the one that now applies. The init block
 * collects the merged flow in the given scope, writes each result into _uiState and records the
 * output and headphone ussi values that the max volume handlers need. Each on...Change handler
 * ignores unchanged values, updates the state at once through a compare-and-set loop, then passes
 * the value to the matching use case.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.audiosettings

import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.levels.VolumeMode
import com.prirador.domain.entities.access.AccessProtected
import com.prirador.domain.entities.levels.LevelsDetails
import com.prirador.domain.entities.links.Links
import com.prirador.domain.entities.nightmode.NightModeDetails
import com.prirador.domain.entities.output.OutputDetails
import com.prirador.domain.entities.output.OutputListItem
import com.prirador.domain.entities.output.OutputType
import com.prirador.domain.entities.output.OutputsDetails
import com.prirador.domain.entities.settings.automation.AutomationType
import com.prirador.domain.usecases.AccessUseCases
import com.prirador.domain.usecases.LeoSettingsUseCases
import com.prirador.domain.usecases.LevelsUseCases
import com.prirador.domain.usecases.LinkUseCases
import com.prirador.domain.usecases.NightModeUseCases
import com.prirador.domain.usecases.OutputUseCases
import com.prirador.domain.usecases.settings.AutomationUseCases
import com.ralbenor.settings.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * productId scopes every use case call, and viewModelScope runs both the state collection and the
 * launched setter coroutines, so cancelling that scope stops all of them.
 */
class AudioSettingsViewModelDelegate(
    private val productId: ProductId,
    private val viewModelScope: CoroutineScope
) : KoinComponent {

    /**
     * Resolved from Koin through KoinComponent.get() when the delegate is built, so these use
     * cases must be registered before construction.
     */
    private val outputUseCases: OutputUseCases = get()
    private val levelsUseCases: LevelsUseCases = get()
    private val accessUseCases: AccessUseCases = get()
    private val leoSettingsUseCases: LeoSettingsUseCases = get()
    private val automationUseCases: AutomationUseCases = get()
    private val linkUseCases: LinkUseCases = get()
    private val nightModeUseCases: NightModeUseCases = get()

    /**
     * Capability flags are read once at construction and never re-read, so they hold for the
     * delegate's whole life.
     */
    private val isStreamer = leoSettingsUseCases.isStreamer(productId)
    private val hasVolumeModeCapability = levelsUseCases.hasVolumeModeCapability(productId)
    private val hasBalanceCapability = levelsUseCases.hasBalanceCapability(productId)
    private val hasSystemAutomationCapability = isStreamer
    private val hasVolumeControl = leoSettingsUseCases.hasVolumeControl(productId)

    /**
     * Written only inside the combine block and read by the max volume handlers; they stay null
     * until the first merged emission, or while no matching output exists.
     */
    private var outputUssi: String? = null
    private var headphoneUssi: String? = null

    private val outputsDetailsFlow = outputUseCases.getOutputsDetailsFlow(productId)

    /**
     * combine emits only after every source has emitted, so the flowOf(null) fallback lets the
     * screen leave loading even when no preferred output exists.
     */
    private val selectedOutputDetailsFlow = outputsDetailsFlow
        .transformLatest { outputsDetails ->
            val outputDetailsFlow = when (getPreferredOutputType(outputsDetails.outputs)) {
                OutputType.Analogue -> outputUseCases.getAnalogueOutputDetailsFlow(productId)
                OutputType.PowerAmp -> outputUseCases.getPowerAmpOutputDetailsFlow(productId)
                OutputType.PreAmp -> outputUseCases.getPreAmpOutputDetailsFlow(productId)
                else -> flowOf(null)
            }

            emitAll(outputDetailsFlow)
        }

    /**
     * Emits headphone details only while the outputs list holds the Headphone ussi, otherwise
     * null.
     */
    private val headphoneOutputDetailsFlow = outputUseCases.getOutputsDetailsFlow(productId)
        .transformLatest { outputsDetails ->
            val headphoneDetailsFlow =
                if (hasOutputType(outputsDetails.outputs, OutputType.Headphone)) {
                    outputUseCases.getHeadphoneOutputDetailsFlow(productId)
                } else {
                    flowOf(null)
                }

            emitAll(headphoneDetailsFlow)
        }

    /**
     * Products without the automation capability get a constant Off, so night mode visibility then
     * depends only on volume mode capability and the digital output.
     */
    private val automationTypeFlow = if (hasSystemAutomationCapability)
        automationUseCases.getAutomationState(productId).map { it.automationType }
    else flowOf(AutomationType.Off)

    // Emits false whenever the product has no digital output
    private val digitalOutputEnabledFlow = outputsDetailsFlow.transformLatest { outputsDetails ->
        val digitalOutputDetailsFlow =
            if (outputsDetails.outputs.any { it.ussi == OutputType.Digital.ussi }) {
                // Null details count as disabled.
                outputUseCases.getDigitalOutputDetailsFlow(productId).map { it?.enabled == true }
            } else {
                flowOf(false)
            }

        emitAll(digitalOutputDetailsFlow)
    }

    /**
     * mapOf keeps insertion order, so values and keys line up by index: Variable is 0, Fixed is 1
     * and Hybrid is 2, which getVolumeModeOptionIndex and onVolumeModeChange rely on.
     */
    private val volumeModeOptionsMap = mapOf(
        VolumeMode.Variable to R.string.ui_str_volume_mode_variable,
        VolumeMode.Fixed to R.string.ui_str_volume_mode_fixed,
        VolumeMode.Hybrid to R.string.ui_str_volume_mode_hybrid
    )

    /**
     * The balance range is fixed by model at construction: DIVA and UNITI_CI get -20..20, every
     * other model gets -10..10.
     */
    private val _uiState: MutableStateFlow<AudioSettingsUiState> = MutableStateFlow(
        AudioSettingsUiState(
            volumeModeOptions = volumeModeOptionsMap.values.toList(),
            balanceRange = when (leoSettingsUseCases.getModel(productId)) {
                ProductType.DIVA, ProductType.UNITI_CI -> {
                    -20..20
                }

                else -> {
                    -10..10
                }
            }
        )
    )
    val uiState: StateFlow<AudioSettingsUiState> = _uiState.asStateFlow()

    init {
        // With nine sources combine passes an array, so each value is cast by position and the
        // casts below must follow the order of the flows listed here.
        viewModelScope.launch {
            // Rebuilds the UI state whenever any of the source flows emits
            combine(
                outputsDetailsFlow,
                selectedOutputDetailsFlow,
                headphoneOutputDetailsFlow,
                levelsUseCases.getLevelsDetailsFlow(productId),
                accessUseCases.getAccessProtected(productId),
                automationTypeFlow,
                linkUseCases.linkStatus(productId),
                nightModeUseCases.getDetailsFlow(productId),
                digitalOutputEnabledFlow
            ) { values ->
                val outputsDetails = values[0] as OutputsDetails
                // Null when getPreferredOutputType found no supported output.
                val outputDetails = values[1] as OutputDetails?
                val headphones = values[2] as OutputDetails.Headphone?
                val levelsDetails = values[3] as LevelsDetails
                val accessProtectedDetails = values[4] as AccessProtected
                val automationType = values[5] as AutomationType
                val linkStatus = values[6] as Links?
                val nightModeDetails = values[7] as NightModeDetails?
                val digitalOutputEnabled = values[8] as Boolean

                // Stored for the max volume handlers, which return early while these are null.
                outputUssi = outputDetails?.ussi
                headphoneUssi = headphones?.ussi

                // Only an analogue output offers a separate max volume setting, and its presence
                // hides the balance setting.
                val hasMaxVolumeSetting = outputDetails is OutputDetails.Analogue
                val maxVolume = when (outputDetails) {
                    is OutputDetails.Analogue -> outputDetails.maxVolume
                    is OutputDetails.PowerAmp -> outputDetails.maxVolume
                    is OutputDetails.Preamp -> outputDetails.maxVolume
                    else -> null
                }

                // For example, a product in Fixed volume mode, or with the digital output enabled,
                // hides the volume settings even if it has volume control.
                val showVolumeSettings = hasVolumeControl &&
                        levelsDetails.volumeMode != VolumeMode.Fixed &&
                        !digitalOutputEnabled

                val hasBalanceSetting = hasBalanceCapability && !hasMaxVolumeSetting

                // This value drives the showVolumeMode field of the state.
                val showNightModeSettings = hasVolumeModeCapability &&
                        automationType == AutomationType.Off &&
                        !digitalOutputEnabled

                // Retries if another write changed _uiState between read and set, so fields not
                // set here, such as volumeModeOptions and balanceRange, are copied from the latest
                // state.
                while (true) {
                    val oldState = _uiState.value
                    val updatedState = oldState.copy(
                        isLoading = false,
                        maxVolume = maxVolume,
                        showVolumeSettings = showVolumeSettings,
                        showVolumeMode = showNightModeSettings,
                        volumeModeOptionIndex = getVolumeModeOptionIndex(levelsDetails.volumeMode),
                        loudnessEnabled = outputsDetails.loudnessEnabled,
                        showRoomCompensation = outputsDetails.roomPosition != null,
                        headphonesMaxVolume = headphones?.maxVolume,
                        balance = if (hasBalanceSetting) levelsDetails.balance else null,
                        balanceAccessProtected = accessProtectedDetails.balance,
                        loudnessAccessProtected = accessProtectedDetails.loudness,
                        maxVolumeAccessProtected = accessProtectedDetails.maxVolume,
                        balanceTitleResId = getBalanceTitleResId(outputDetails),
                        maxVolumeTitleResId = getMaxVolumeTitleResId(outputDetails),
                        showSpeakerAssignment = linkStatus?.links?.isNotEmpty() == true,
                        nightModeActive = nightModeDetails?.active
                    )
                    if (_uiState.compareAndSet(oldState, updatedState)) break
                }
            }
                .collect()
        }
    }

    /**
     * Updates the state before the device confirms; the next emission from the device flows then
     * overwrites maxVolume with whatever the device reports.
     */
    fun onMaxVolumeChange(value: Int) {
        val outputUssi = this.outputUssi ?: return
        if (value == uiState.value.maxVolume) return

        while (true) {
            val oldState = _uiState.value
            val updatedState = oldState.copy(maxVolume = value)
            if (_uiState.compareAndSet(oldState, updatedState)) break
        }

        viewModelScope.launch {
            outputUseCases.setMaxVolume(productId, outputUssi, value)
        }
    }

    /**
     * Same flow as onMaxVolumeChange, but addressed to the headphone output's ussi.
     */
    fun onHeadphonesMaxVolumeChange(value: Int) {
        val headphoneUssi = this.headphoneUssi ?: return
        if (value == uiState.value.headphonesMaxVolume) return

        while (true) {
            val oldState = _uiState.value
            val updatedState = oldState.copy(headphonesMaxVolume = value)
            if (_uiState.compareAndSet(oldState, updatedState)) break
        }

        viewModelScope.launch {
            outputUseCases.setMaxVolume(
                productId,
                headphoneUssi,
                value
            )
        }
    }

    /**
     * Needs no ussi; while balance is hidden the state holds null, so any value counts as a change
     * and is sent.
     */
    fun onBalanceChange(value: Int) {
        if (value == uiState.value.balance) return

        while (true) {
            val oldState = _uiState.value
            val updatedState = oldState.copy(balance = value)
            if (_uiState.compareAndSet(oldState, updatedState)) break
        }

        viewModelScope.launch {
            levelsUseCases.setBalance(productId, value)
        }
    }

    /**
     * setLoudnessEnabled is called directly rather than in a coroutine, so it is not a suspend
     * function.
     */
    fun onLoudnessChange(enabled: Boolean) {
        if (enabled == uiState.value.loudnessEnabled) return

        while (true) {
            val oldState = _uiState.value
            val updatedState = oldState.copy(loudnessEnabled = enabled)
            if (_uiState.compareAndSet(oldState, updatedState)) break
        }

        outputUseCases.setLoudnessEnabled(productId, enabled)
    }

    fun onVolumeModeChange(index: Int) {
        if (index == uiState.value.volumeModeOptionIndex) return

        while (true) {
            val oldState = _uiState.value
            val updatedState = oldState.copy(volumeModeOptionIndex = index)
            if (_uiState.compareAndSet(oldState, updatedState)) break
        }

        // The index is read against the map's insertion order, so 2 selects Hybrid; an index
        // outside 0..2 throws IndexOutOfBoundsException after the state has already been updated.
        val volumeMode = volumeModeOptionsMap.keys.toList()[index]
        levelsUseCases.setVolumeMode(productId, volumeMode)
    }

    /**
     * nightModeActive is null while no night mode details have arrived, so the first true or false
     * always goes through.
     */
    fun onNightModeActiveChange(value: Boolean) {
        if (value == uiState.value.nightModeActive) return

        while (true) {
            val oldState = _uiState.value
            val updatedState = oldState.copy(nightModeActive = value)
            if (_uiState.compareAndSet(oldState, updatedState)) break
        }

        nightModeUseCases.setActive(productId, value)
    }

    private fun hasOutputType(outputs: List<OutputListItem>, outputType: OutputType): Boolean =
        outputs.any { outputType.ussi == it.ussi }

    /**
     * Streamers prefer PreAmp over Analogue and other products prefer PowerAmp over PreAmp; a
     * streamer with both PreAmp and Analogue gets PreAmp, so no max volume setting is shown.
     * Non-streamers never select Analogue.
     */
    private fun getPreferredOutputType(outputs: List<OutputListItem>): OutputType? {
        return if (isStreamer) {
            when {
                hasOutputType(outputs, OutputType.PreAmp) -> OutputType.PreAmp
                hasOutputType(outputs, OutputType.Analogue) -> OutputType.Analogue
                else -> null
            }
        } else {
            when {
                hasOutputType(outputs, OutputType.PowerAmp) -> OutputType.PowerAmp
                hasOutputType(outputs, OutputType.PreAmp) -> OutputType.PreAmp
                else -> null
            }
        }
    }

    /**
     * The preamp output gets its own title; any other output, or none, uses the general one.
     */
    private fun getMaxVolumeTitleResId(outputDetails: OutputDetails?): Int =
        if (outputDetails is OutputDetails.Preamp)
            R.string.ui_str_nstream_setup_preamp_max_volume
        else
            R.string.ui_str_nstream_setup_max_volume

    private fun getBalanceTitleResId(outputDetails: OutputDetails?): Int = if (outputDetails is OutputDetails.Preamp)
        R.string.ui_str_nstream_setup_preamp_balance
    else
        R.string.ui_str_nstream_setup_balance

    /**
     * Returns -1 when the mode is not one of the three keys.
     */
    private fun getVolumeModeOptionIndex(volumeMode: VolumeMode): Int {
        return volumeModeOptionsMap.keys.indexOf(volumeMode)
    }
}
