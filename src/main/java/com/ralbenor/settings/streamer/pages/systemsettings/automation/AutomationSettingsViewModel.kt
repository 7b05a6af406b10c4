/*
 * Turns one product's automation state stream into a single UI state and passes user choices on to
 * the automation use cases. In init it collects getAutomationState, maps the automation and preamp
 * types to positions in fixed option lists, and rebuilds the input names. Most handlers change the
 * local state first and then launch the matching use case call, and the next emission overwrites
 * those fields. preampInputs is shared between the collector and onInputChange, so an input index
 * only holds against the latest emission.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.automation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.settings.automation.AutomationType
import com.prirador.domain.entities.settings.automation.PreampInput
import com.prirador.domain.entities.settings.automation.PreampType
import com.prirador.domain.usecases.settings.AutomationUseCases
import com.ralbenor.settings.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class AutomationSettingsViewModel(
    private val productId: ProductId,
) : ViewModel(), KoinComponent {

    /**
     * Resolved from Koin while the object is built, so AutomationUseCases must already be
     * registered when the Factory creates this ViewModel.
     */
    private val automationUseCases: AutomationUseCases = get()

    /**
     * Positions in this list are the indices kept in the UI state and passed to
     * onConnectionTypeChange; only the resource ids reach the UI.
     */
    internal val connectionOptions = listOf(
        ConnectionOption(
            AutomationType.Off,
            R.string.ui_str_nstream_setup_label_input_off
        ),
        ConnectionOption(
            AutomationType.Wired,
            R.string.ui_str_nstream_setup_network_wired
        ),
        ConnectionOption(
            AutomationType.Wireless,
            R.string.ui_str_nstream_setup_network_wireless
        )
    )

    internal val preampTypeOptions = listOf(
        PreampTypeOption(
            PreampType.Classic,
            R.string.ui_str_nstream_setup_system_automation_preamp_classic
        ),
        PreampTypeOption(
            PreampType.Statement,
            R.string.ui_str_nstream_setup_system_automation_preamp_statement
        )
    )

    /**
     * The first state carries only the option labels, and every other field keeps its default
     * until the first emission arrives.
     */
    private val _uiState = MutableStateFlow(
        AutomationSettingsUiState(
            connectionOptions = connectionOptions.map { it.resId },
            preampTypeOptions = preampTypeOptions.map { it.resId }
        )
    )
    val uiState: StateFlow<AutomationSettingsUiState> = _uiState.asStateFlow()

    /**
     * This is replaced on every emission, and onInputChange indexes into it, so an index must come
     * from the latest inputOptions.
     */
    internal var preampInputs: List<PreampInput> = emptyList()

    init {
        viewModelScope.launch {
            automationUseCases.getAutomationState(productId = productId)
                .collect { automationState ->

                    preampInputs = automationState.preampInputs

                    // indexOfFirst gives -1 for a type not in the list, and coerceIn raises that
                    // to 0, so an unlisted type selects the first entry, Off.
                    val connectionIndex = connectionOptions.indexOfFirst { item ->
                        item.type == automationState.automationType
                    }.coerceIn(0, connectionOptions.lastIndex)

                    // A preamp type not in the list falls back to 0, which is Classic, so the RC5
                    // toggle is then shown.
                    val preampTypeIndex = preampTypeOptions.indexOfFirst { item ->
                        item.type == automationState.preampType
                    }.coerceIn(0, preampTypeOptions.lastIndex)

                    _uiState.update { current ->
                        val isClassic = preampTypeOptions[preampTypeIndex].type == PreampType.Classic
                        // With no inputs the index is still 0, although inputOptions is empty and
                        // has no entry 0.
                        val inputIndex = if (preampInputs.isEmpty()) {
                            0
                        } else {
                            // If currentInput is not in the list, indexOf returns -1 and the first
                            // input is selected. For example, with three inputs, -1 becomes 0, and
                            // 5 would become 2.
                            preampInputs.indexOf(automationState.currentInput).coerceIn(0, preampInputs.lastIndex)
                        }

                        val inputNames = preampInputs.map { preampInput -> preampInput.displayName }

                        // Details stay open only for a wireless connection that is not pairing
                        val showPreampDetails = current.showPreampDetails &&
                                automationState.automationType == AutomationType.Wireless &&
                                !automationState.isPairing

                        current.copy(
                            isLoading = false,
                            connectionType = automationState.automationType,
                            selectedConnectionOptionIndex = connectionIndex,
                            selectedPreampTypeIndex = preampTypeIndex,
                            inputOptions = inputNames, // depends on preampInputs
                            selectedInputOptionIndex = inputIndex, // index to selected input name from inputOptions
                            rc5ModulationToggled = automationState.rc5Modulation,
                            showRc5ModulationToggle = isClassic,
                            isPairing = automationState.isPairing,
                            connectedPreampDetails = automationState.child,
                            hasWirelessCapability = automationState.shouldShowWirelessOption,
                            showPreampDetails = showPreampDetails
                        )
                    }
                }
        }
    }

    /**
     * The index must lie within connectionOptions, or the lookup throws before any state changes.
     * The selection moves at once, and a later emission replaces it with the type the product
     * reports.
     */
    fun onConnectionTypeChange(index: Int) {
        if (index == _uiState.value.selectedConnectionOptionIndex) return
        val type = connectionOptions[index].type
        _uiState.update { it.copy(connectionType = type, selectedConnectionOptionIndex = index) }
        viewModelScope.launch {
            automationUseCases.setAutomationType(
                productId = productId,
                type = type
            )
        }
    }

    /**
     * Sends Wired when enabled and Off when disabled, without touching local state, so the UI
     * changes only when the next emission arrives.
     */
    fun onEnabledChange(enabled: Boolean) {
        if (enabled == _uiState.value.automationEnabled) return
        val type = when (enabled) {
            true -> AutomationType.Wired
            false -> AutomationType.Off
        }
        viewModelScope.launch {
            automationUseCases.setAutomationType(
                productId = productId,
                type = type
            )
        }
    }

    /**
     * The index must come from the current inputOptions. preampInputs is read when this runs, so a
     * list replaced by a newer emission can map the same index to a different input.
     */
    fun onInputChange(index: Int) {
        if (index == _uiState.value.selectedInputOptionIndex) return
        _uiState.update { it.copy(selectedInputOptionIndex = index) }
        val input = preampInputs[index]
        viewModelScope.launch {
            automationUseCases.setInput(
                productId = productId,
                input = input
            )
        }
    }

    /**
     * The RC5 toggle visibility is updated here with the same Classic rule the collector applies,
     * so it matches before the device answers.
     */
    fun onPreampTypeChange(index: Int) {
        if (index == _uiState.value.selectedPreampTypeIndex) return
        val type = preampTypeOptions[index].type
        _uiState.update { it.copy(selectedPreampTypeIndex = index, showRc5ModulationToggle = type == PreampType.Classic) }
        viewModelScope.launch {
            automationUseCases.setPreampType(
                productId = productId,
                type = type
            )
        }
    }

    fun onRc5ModulationChange(enabled: Boolean) {
        if (enabled == _uiState.value.rc5ModulationToggled) return
        _uiState.update { it.copy(rc5ModulationToggled = enabled) }
        viewModelScope.launch {
            automationUseCases.toggleRC5Modulation(
                productId = productId,
                useModulation = enabled
            )
        }
    }

    /**
     * The details flag is set only after fetchChildDetails returns. Later emissions clear it again
     * unless the connection is wireless and not pairing.
     */
    fun onShowPreampDetails() {
        viewModelScope.launch {
            automationUseCases.fetchChildDetails(productId = productId)
            _uiState.update { it.copy(showPreampDetails = true) }
        }
    }

    fun onDismissPreampDetails() {
        _uiState.update { it.copy(showPreampDetails = false) }
    }

    /**
     * Nothing changes locally, so the unpaired state shows only through the state flow.
     */
    fun onUnpairPreamp() {
        viewModelScope.launch {
            automationUseCases.unpair(productId = productId)
        }
    }

    /**
     * The guard stops a second start request while pairing is already on. Later emissions replace
     * isPairing with the value that is reported.
     */
    fun onStartPairing() {
        if (_uiState.value.isPairing) return
        _uiState.update { it.copy(isPairing = true) }
        viewModelScope.launch {
            automationUseCases.togglePairing(
                productId = productId,
                toggle = true
            )
        }
    }

    /**
     * This mirrors onStartPairing, so a stop request is sent only while the local state says
     * pairing is on.
     */
    fun onStopPairing() {
        if (!_uiState.value.isPairing) return
        _uiState.update { it.copy(isPairing = false) }
        viewModelScope.launch {
            automationUseCases.togglePairing(
                productId = productId,
                toggle = false
            )
        }
    }

    /**
     * Passes productId into the constructor, which the default factory cannot do. The cast is
     * unchecked, so asking it for another ViewModel class fails only where the result is used.
     */
    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = AutomationSettingsViewModel(productId) as T
    }
}
