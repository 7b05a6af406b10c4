/*
 * Backs a settings screen for one product's outputs by turning the analogue and digital output
 * details reported by OutputUseCases into lists of string resources and selected indexes in a
 * StateFlow. A flow of the product's outputs feeds two derived flows, one for analogue and one for
 * digital, and each emits null when that output type is absent. The init block combines both
 * derived flows, narrows a fixed list of connection choices to the ones currently available and
 * writes the result into the UI state. The two change handlers turn a list index back into a
 * Connections or DsdMode value and pass it to the use cases, so they depend on the list that the
 * combine last computed.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.output.variants.generic

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.output.Connections
import com.prirador.domain.entities.output.DsdMode
import com.prirador.domain.entities.output.OutputDetails
import com.prirador.domain.entities.output.OutputType
import com.prirador.domain.entities.output.OutputsDetails
import com.prirador.domain.usecases.LeoSettingsUseCases
import com.prirador.domain.usecases.OutputUseCases
import com.ralbenor.settings.R
import com.ralbenor.settings.streamer.pages.systemsettings.output.variants.ConnectionOption
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class GenericOutputSettingsViewModel(
    private val productId: ProductId,
) : ViewModel(), KoinComponent {

    private val outputUseCases:OutputUseCases = get()

    /**
     * Built once at construction, and its order sets the order and indexes shown in the UI: six
     * options when the Zigbee check passes, otherwise four, and the BNC entry uses a different
     * label in each case.
     */
    private val connectionOptions = buildList {
        val hasZigbeePrereq = get<LeoSettingsUseCases>().hasZigbeeSystemAutomtionSupport(productId)
        if (hasZigbeePrereq) {
            // XLR, DIN, RCA, DIN+RCA, XLR+RCA, BNC
            add(ConnectionOption(Connections.XLR, R.string.ui_str_output_value_name_xlr))
            add(ConnectionOption(Connections.DIN, R.string.ui_str_output_value_name_din))
            add(ConnectionOption(Connections.RCA, R.string.ui_str_output_value_name_rca))
            add(ConnectionOption(Connections.DIN_RCA, R.string.ui_str_output_value_name_din_and_rca))
            add(ConnectionOption(Connections.XLR_RCA, R.string.ui_str_output_value_name_xlr_and_rca))
            add(ConnectionOption(Connections.BNC, R.string.ui_str_output_name_digital))
        } else {
            // DIN, RCA, DIN+RCA, BNC
            add(ConnectionOption(Connections.DIN, R.string.ui_str_output_value_name_din))
            add(ConnectionOption(Connections.RCA, R.string.ui_str_output_value_name_rca))
            add(ConnectionOption(Connections.DIN_RCA, R.string.ui_str_output_value_name_din_and_rca))
            add(ConnectionOption(Connections.BNC, R.string.ui_str_output_value_name_digital_bnc))
        }
    }
    private val dsdModeOptions = listOf(
        DsdModeOption(DsdMode.PCM, R.string.ui_str_output_value_name_pcm),
        DsdModeOption(DsdMode.Native, R.string.ui_str_output_value_name_native),
    )

    /**
     * Rewritten on every combined emission and empty until the first one; the UI's connection
     * indexes and the index given to onOutputConnectionChange both point into this list.
     */
    private var availableConnectionOptions: List<ConnectionOption> = emptyList()

    private val outputsDetailsFlow: Flow<OutputsDetails> = outputUseCases.getOutputsDetailsFlow(productId)
    /**
     * transformLatest cancels the inner analogue flow whenever a new outputs list arrives, so when
     * the product stops listing the analogue output the flow switches to a single null.
     */
    private val analogueOutputDetailsFlow: Flow<OutputDetails.Analogue?> =
        outputsDetailsFlow.transformLatest { outputsDetails ->
            val availableAnalogueOutput = outputsDetails.outputs.any { it.ussi == OutputType.Analogue.ussi }
            if (availableAnalogueOutput) {
                emitAll(outputUseCases.getAnalogueOutputDetailsFlow(productId))
            } else {
                emit(null)
            }
        }
    /**
     * Works like the analogue flow, keyed on the digital output's ussi.
     */
    private val digitalOutputDetailsFlow: Flow<OutputDetails.Digital?> =
        outputsDetailsFlow.transformLatest { outputsDetails ->
            val availableDigitalOutput = outputsDetails.outputs.any { it.ussi == OutputType.Digital.ussi }
            if (availableDigitalOutput) {
                emitAll(outputUseCases.getDigitalOutputDetailsFlow(productId))
            } else {
                emit(null)
            }
        }

    /**
     * The DSD labels are fixed and do not depend on the product, so they are present from the
     * first state; everything else is filled in by the combine.
     */
    private val _uiState = MutableStateFlow(
        GenericOutputSettingsUiState(
            dsdModeOptions = dsdModeOptions.map { it.stringResId },
        )
    )
    val uiState: StateFlow<GenericOutputSettingsUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // The combine runs only after both derived flows have emitted once, then runs again on
            // every later emission from either one.
            combine(
                analogueOutputDetailsFlow,
                digitalOutputDetailsFlow
            ) { analogueDetails, digitalDetails ->
                val analogueConnections: List<Connections> = analogueDetails?.connectionsAvailable ?: emptyList()
                val digitalConnection: List<Connections> = digitalDetails?.connectionsAvailable ?: emptyList()
                // Each option is checked against the available list for its own kind, analogue or
                // not, so an option is dropped when its output type is absent or does not offer
                // it.
                availableConnectionOptions = connectionOptions.filter {
                    if (it.connection.isAnalogue) analogueConnections.contains(it.connection)
                    else digitalConnection.contains(it.connection)
                }

                val isAnalogueEnabled = analogueDetails?.enabled ?: false
                val enabledAnalogueConnectionOption = analogueDetails?.connectionsEnabled
                val isDigitalEnabled = digitalDetails?.enabled ?: false
                val enabledDigitalConnectionOption = digitalDetails?.connectionsEnabled

                // The state is left untouched while no output is enabled
                if (!isAnalogueEnabled && !isDigitalEnabled) return@combine

                // Analogue takes precedence when both outputs are enabled; selectedIndex becomes
                // -1 if the enabled connection is null or is not among the available options.
                val selectedEnabledOption = if (isAnalogueEnabled) enabledAnalogueConnectionOption else enabledDigitalConnectionOption
                val selectedIndex = availableConnectionOptions.indexOfFirst { it.connection ==  selectedEnabledOption }

                // Falls back to 0 (PCM) when there are no digital details or no DSD mode, and
                // gives -1 if the mode matches neither option.
                val selectedDsdIndex = digitalDetails?.dsdMode?.let { mode -> dsdModeOptions.indexOfFirst { it.mode == mode } } ?: 0

                // copy keeps any state fields not listed here from the previous value.
                _uiState.update { prevState ->
                    prevState.copy(
                        isLoading = false,
                        digitalEnabled = isDigitalEnabled,
                        connectionOptions = availableConnectionOptions.map { it.stringResId },
                        selectedDsdModeIndex = selectedDsdIndex,
                        selectedConnectionOptionIndex = selectedIndex
                    )
                }
            }.collect()
        }
    }

    /**
     * Writes only through the use cases; the UI state changes when the product's detail flows emit
     * again.
     */
    fun onOutputConnectionChange(index: Int) {
        // Choosing the option that is already selected sends nothing.
        if (index == uiState.value.selectedConnectionOptionIndex) return

        // The index must be within availableConnectionOptions, otherwise this throws.
        val selectedOutputConnection = availableConnectionOptions[index].connection
        val isAnalogueConnection = selectedOutputConnection.isAnalogue
        if (isAnalogueConnection) {
            val numberOfAnalogueOptions = availableConnectionOptions.count { it.connection.isAnalogue }
            // With a single analogue option there is no connection to choose, so the output is
            // only enabled; with two or more, the chosen connection is sent along with enabling.
            if (numberOfAnalogueOptions == 1) {
                outputUseCases.setEnabled(productId, OutputType.Analogue.ussi, true)
            } else {
                outputUseCases.enableAndSetConnections(productId, OutputType.Analogue.ussi, selectedOutputConnection)
            }
        } else {
            val numberOfDigitalOptions = availableConnectionOptions.count { !it.connection.isAnalogue }
            if (numberOfDigitalOptions == 1) {
                outputUseCases.setEnabled(productId, OutputType.Digital.ussi, true)
            } else {
                outputUseCases.enableAndSetConnections(productId, OutputType.Digital.ussi, selectedOutputConnection)
            }
        }
    }

    /**
     * The index maps into the two-item dsdModeOptions list: 0 sends PCM and 1 sends Native.
     */
    fun onDsdModeChange(index: Int) {
        if (index == uiState.value.selectedDsdModeIndex) return
        outputUseCases.setDsdMode(productId, dsdModeOptions[index].mode)
    }

    /**
     * The ViewModel needs a productId in its constructor, so this factory passes it in; the
     * unchecked cast returns this ViewModel type whatever modelClass is requested.
     */
    class Factory(private val productId: ProductId): ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return GenericOutputSettingsViewModel(productId) as T
        }
    }
}
