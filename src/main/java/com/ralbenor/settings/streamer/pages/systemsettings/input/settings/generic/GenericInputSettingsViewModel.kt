/*
 * Loads the settings of one input, identified by productId and ussi, and keeps them in a single UI
 * state that the screen observes. It also sends the user's edits back through the input use cases.
 * On start, init merges the input details with the access-protection flags and writes each merged
 * result into the state. Each change handler first checks the value against the current state and
 * returns if it is the same. Otherwise it updates the state before sending the value, so the
 * screen shows the new value without waiting for the next emission. The option maps pair domain
 * values with string resources: the screen receives only the label lists, and indexes link a label
 * back to its value.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.input.settings.generic

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.access.AccessProtected
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.settings.input.AutoSwitching
import com.prirador.domain.entities.settings.input.CDInsertAction
import com.prirador.domain.entities.settings.input.InputDetails
import com.prirador.domain.entities.settings.input.Sensitivity
import com.prirador.domain.usecases.AccessUseCases
import com.prirador.domain.usecases.LeoSettingsUseCases
import com.prirador.domain.usecases.settings.leolib.InputSettingsUseCases
import com.ralbenor.settings.R
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class GenericInputSettingsViewModel(
    private val productId: ProductId,
    private val ussi: String
) : ViewModel(), KoinComponent {

    /**
     * Koin resolves these use cases once, during construction; get() throws if no definition is
     * registered.
     */
    private val inputSettingsUseCases: InputSettingsUseCases = get()
    private val leoSettingsUseCases: LeoSettingsUseCases = get()
    private val accessUseCases: AccessUseCases = get()

    /**
     * Read once at construction; when true, the state always gets null for trim and delay,
     * whatever the device reports.
     */
    private val hideTrimAndDelay = leoSettingsUseCases.isStreamer(productId)

    /**
     * mapOf keeps insertion order, so the order of these pairs sets both the label order shown and
     * the index that init computes with keys.indexOf.
     */
    private val inputSensitivityOptions: Map<Sensitivity, Int> = mapOf(
        Sensitivity.Sense0V5 to R.string.ui_str_nstream_setup_label_input_sensitivity_portable,
        Sensitivity.Sense1V0 to R.string.ui_str_nstream_setup_label_input_sensitivity_av,
        Sensitivity.Sense2V5 to R.string.ui_str_nstream_setup_label_input_sensitivity_hifi,
        Sensitivity.Sense6V5 to R.string.ui_str_nstream_setup_label_input_sensitivity_studio
    )

    private val hdmiAutoSwitchingOptions: Map<AutoSwitching, Int> = mapOf(
        AutoSwitching.Off to R.string.ui_str_nstream_setup_hdmi_autoswitch_off,
        AutoSwitching.SemiAutomatic to R.string.ui_str_nstream_setup_hdmi_autoswitch_semi_auto,
        AutoSwitching.Automatic to R.string.ui_str_nstream_setup_hdmi_autoswitch_fully_auto
    )

    private val cdInsertActionOptions: Map<CDInsertAction, Int> = mapOf(
        CDInsertAction.AUTO_PLAY to R.string.ui_str_np_vo_button_play,
        CDInsertAction.AUTO_RIP to R.string.ui_str_nstream_cd_rip,
        CDInsertAction.PROMPT_USER to R.string.ui_str_nstream_setup_cd_insert_action_prompt
    )

    /**
     * Until the first combined emission, every field apart from the three label lists keeps the
     * defaults of GenericInputSettingsUiState.
     */
    private val _uiState = MutableStateFlow(
        GenericInputSettingsUiState(
            inputSensitivityOptions = inputSensitivityOptions.values.toList(),
            hdmiAutoSwitchingOptions = hdmiAutoSwitchingOptions.values.toList(),
            cdInsertActionSwitchingOptions = cdInsertActionOptions.values.toList()
        )
    )

    val uiState: StateFlow<GenericInputSettingsUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // combine emits only after both flows have emitted once, then again whenever either
            // one emits, pairing it with the latest value of the other; collect() with no action
            // just keeps the chain running for the lifetime of viewModelScope.
            combine(
                flow = inputSettingsUseCases.getInputDetails(productId, ussi),
                flow2 = accessUseCases.getAccessProtected(productId)
            ) { details: InputDetails.Generic, accessProtected: AccessProtected ->
                _uiState.update { currentState ->
                    currentState.copy(
                        isLoading = false,
                        enabled = details.enabled,
                        alwaysEnabled = details.alwaysEnabled,
                        alias = details.alias,
                        trim = if (hideTrimAndDelay) null else details.trim,
                        delay = if (details.hdmiAutoDelay == true || hideTrimAndDelay) null else details.delay,
                        autoDim = details.autoDim,
                        selectedInputSensitivityIndex = details.inputSensitivity?.run { inputSensitivityOptions.keys.indexOf(this) },
                        fixedVolume = details.fixedVolume,
                        selectedHdmiAutoSwitchingIndex = details.hdmiAutoSwitching?.run { hdmiAutoSwitchingOptions.keys.indexOf(this) },
                        hdmiAutoDelay = details.hdmiAutoDelay,
                        enabledSettingEnabled = !accessProtected.inputDisable,
                        aliasSettingEnabled = !accessProtected.inputRename,
                        trimSettingEnabled = !accessProtected.inputTrim,
                        selectedCDInsertActionIndex = details.cdInsertAction
                            ?.let { cdInsertActionOptions.keys.indexOf(it) }
                            ?.takeIf { it != -1 },
                        localizedName = details.localizedName
                    )
                }
            }.collect()
        }
    }

    /**
     * The equality check means that writing back a value that already matches the state neither
     * changes the state nor calls the use case.
     */
    fun onEnabledChange(value: Boolean) {
        if (value == uiState.value.enabled) return

        _uiState.update { it.copy(enabled = value) }
        inputSettingsUseCases.setEnabled(productId, ussi, value)
    }

    /**
     * Trims the new alias and, if it differs from the current one, updates the state and sends it.
     */
    fun onAliasChange(value: String) {
        // The trimmed text is both compared and stored, so "Living " is saved as "Living" and is
        // treated as unchanged if the alias already equals "Living".
        val value = value.trim()
        if (value == uiState.value.alias) return

        _uiState.update { it.copy(alias = value) }
        inputSettingsUseCases.setAlias(productId, ussi, value)
    }

    /**
     * If the trim value differs from the current one, updates the state and sends it.
     */
    fun onTrimChange(value: Int) {
        // While trim is null (hidden), any Int differs from it, so the value is always stored and
        // sent.
        if (value == uiState.value.trim) return

        _uiState.update { it.copy(trim = value) }
        // The use case runs in a coroutine on viewModelScope, so it is cancelled when the
        // ViewModel is cleared.
        viewModelScope.launch {
            inputSettingsUseCases.setTrim(productId, ussi, value)
        }
    }

    /**
     * If the delay value differs from the current one, updates the state and sends it.
     */
    fun onDelayChange(value: Int) {
        if (value == uiState.value.delay) return

        _uiState.update { it.copy(delay = value) }
        // As with trim, a delay that is null because HDMI auto delay is on, or because it is
        // hidden, never equals the new value.
        viewModelScope.launch {
            inputSettingsUseCases.setDelay(productId, ussi, value)
        }
    }

    fun onAutoDimChange(checked: Boolean) {
        if (checked == uiState.value.autoDim) return

        _uiState.update { it.copy(autoDim = checked) }
        inputSettingsUseCases.setAutoDim(productId, ussi, checked)
    }

    fun onInputSensitivityChange(index: Int) {
        if (index == uiState.value.selectedInputSensitivityIndex) return

        _uiState.update { it.copy(selectedInputSensitivityIndex = index) }
        // The index is used directly as a position in Sensitivity.entries, so it must lie in 0
        // until entries.size or the call throws IndexOutOfBoundsException.
        inputSettingsUseCases.setInputSensitivity(productId, ussi, Sensitivity.entries[index])
    }

    fun onFixedVolumeChange(checked: Boolean) {
        if (checked == uiState.value.fixedVolume) return

        _uiState.update { it.copy(fixedVolume = checked) }
        inputSettingsUseCases.setFixedVolume(productId, ussi, checked)
    }

    fun onHdmiAutoSwitchingChange(index: Int) {
        if (index == uiState.value.selectedHdmiAutoSwitchingIndex) return

        _uiState.update { it.copy(selectedHdmiAutoSwitchingIndex = index) }
        // Sent without ussi, like the CD insert action and the HDMI auto delay, so only productId
        // is passed to the use case.
        inputSettingsUseCases.setHdmiAutoSwitching(
            productId,
            AutoSwitching.entries[index]
        )
    }

    /**
     * We only allow configuration of the PROMPT_USER, AUTO_RIP and AUTO_PLAY.
     * The indexes are therefore -1 of the types.
     *
     * @param index - the index of the selected option in the list of options.
     */
    fun onCDInsertActionChange(index: Int) {
        if (index == uiState.value.selectedCDInsertActionIndex) return

        _uiState.update { it.copy(selectedCDInsertActionIndex = index) }
        // The offset shifts the position: for example, index 0 sends entries[1] and index 2 sends
        // entries[3].
        inputSettingsUseCases.setCDInsertAction(productId, CDInsertAction.entries[index + 1])
    }

    fun onHdmiAutoDelayChange(enabled: Boolean) {
        if (enabled == uiState.value.hdmiAutoDelay) return

        _uiState.update { it.copy(hdmiAutoDelay = enabled) }
        inputSettingsUseCases.setHdmiAutoDelay(productId, enabled)
    }

    /**
     * Builds the ViewModel with the given ids for ViewModelProvider; create ignores modelClass and
     * returns the instance through an unchecked cast to T.
     */
    class Factory(private val productId: ProductId, private val ussi: String) :
        ViewModelProvider.NewInstanceFactory() {

        override fun <T : ViewModel> create(modelClass: Class<T>) =
            GenericInputSettingsViewModel(productId, ussi) as T
    }
}
