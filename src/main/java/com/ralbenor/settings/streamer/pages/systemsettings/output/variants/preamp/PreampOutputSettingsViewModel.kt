/*
 * Drives the preamp output connection picker for one product. It watches the product's outputs and
 * switches to preamp details only when a preamp output is present. It turns those details into
 * label resource ids plus a selected index. The filtered option list is kept in a field so that an
 * index from the UI maps back to the connection that was shown. A selection updates the state at
 * once and then sends the chosen connection through the output use cases, and any later details
 * emission overwrites the state.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.output.variants.preamp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.output.Connections
import com.prirador.domain.entities.output.OutputDetails
import com.prirador.domain.entities.output.OutputType
import com.prirador.domain.entities.output.OutputsDetails
import com.prirador.domain.usecases.OutputUseCases
import com.ralbenor.settings.R
import com.ralbenor.settings.streamer.pages.systemsettings.output.variants.ConnectionOption
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class PreampOutputSettingsViewModel(private val productId: ProductId) : ViewModel(), KoinComponent {
    private val outputUseCases: OutputUseCases = get()

    /**
     * This order sets the on-screen order, and available options are filtered from it, so indexes
     * in the UI state are positions in the filtered list.
     */
    private val connectionOptions = listOf(
        ConnectionOption(Connections.XLR, R.string.ui_str_output_value_name_xlr),
        ConnectionOption(Connections.RCA, R.string.ui_str_output_value_name_rca),
        ConnectionOption(Connections.XLR_RCA, R.string.ui_str_output_value_name_xlr_and_rca),
    )

    private var availableConnectionOptions: List<ConnectionOption> = listOf()

    private val outputsDetailsFlow: Flow<OutputsDetails> = outputUseCases.getOutputsDetailsFlow(productId)

    // Preamp details are only requested when the product actually reports a preamp output
    @OptIn(ExperimentalCoroutinesApi::class)
    private val preampOutputDetailsFlow: Flow<OutputDetails.Preamp?> = outputsDetailsFlow.flatMapLatest { outputsDetails ->
        if (outputsDetails.outputs.any { it.ussi == OutputType.PreAmp.ussi }) {
            outputUseCases.getPreAmpOutputDetailsFlow(productId)
        } else {
            // A null here leads the collector below to build an empty list and a selected index of
            // -1.
            flowOf(null)
        }
    }

    private val _uiState = MutableStateFlow(
        PreampOutputSettingsUiState()
    )
    val uiState: StateFlow<PreampOutputSettingsUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            preampOutputDetailsFlow.collect { outputDetails ->
                availableConnectionOptions = this@PreampOutputSettingsViewModel.connectionOptions.filter {
                    it.connection in (outputDetails?.connectionsAvailable ?: listOf())
                }
                // This gives -1 when the enabled connection is not offered; for example, XLR_RCA
                // enabled with only XLR and RCA available.
                val selectedIndex = availableConnectionOptions.indexOfFirst {
                    it.connection == outputDetails?.connectionsEnabled
                }
                // This positional copy relies on the parameter order of the state class.
                _uiState.update { uiState ->
                    uiState.copy(
                        false,
                        availableConnectionOptions.map { it.stringResId },
                        selectedIndex
                    )
                }
            }
        }
    }

    fun onOutputConnectionChange(index: Int) {
        // Picking the current index again does nothing, so no repeated write is sent.
        if (index == uiState.value.selectedConnectionOptionIndex) return

        _uiState.update { currentState -> currentState.copy(selectedConnectionOptionIndex = index) }
        // The index must fall within the list the collector last built, since an index out of
        // range makes the list lookup throw.
        val connectionOption = availableConnectionOptions[index]
        outputUseCases.setConnections(productId, OutputType.PreAmp.ussi, connectionOption.connection)
    }

    /**
     * Lets the ViewModel provider build this class with a product id; it returns this type
     * whatever class is requested.
     */
    class Factory(
        private val productId: ProductId
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return PreampOutputSettingsViewModel(productId) as T
        }
    }
}
