/*
 * Holds the automation settings screen state for one product and passes user actions on to the
 * automation use cases. On creation it launches a refresh and starts collecting the use-case state
 * flow, copying selected fields into a private MutableStateFlow that the UI reads as a StateFlow.
 * Each event launches its own coroutine in viewModelScope. Toggles read the current state and send
 * its negation.
 */
package com.ralbenor.settings.automation.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.settings.automation.AutomationState
import com.prirador.domain.usecases.settings.AutomationUseCases

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class AutomationSettingsViewModel(
    private val productId: ProductId,
) : ViewModel(), KoinComponent {

    /**
     * Resolved from Koin when the view model is built; it is declared above init so it is set
     * before init uses it.
     */
    private val automationUseCases: AutomationUseCases = get()

    /**
     * Starts from a default AutomationState until the use-case flow emits.
     */
    private val _state = MutableStateFlow(AutomationState())

    val state: StateFlow<AutomationState> = _state.asStateFlow()

    init {
        // Runs in its own coroutine, so init does not wait for the refresh before starting
        // collection.
        refresh()
        viewModelScope.launch {
            automationUseCases
                .getAutomationState(productId)
                .collect { newValues ->
                    _state.update { currentValues ->
                        currentValues.copy(
                            preampType = newValues.preampType,
                            preampInputs = newValues.preampInputs,
                            rc5Modulation = newValues.rc5Modulation,
                            isPairing = newValues.isPairing,
                            currentInput = newValues.currentInput,
                            automationType = newValues.automationType,
                            child = newValues.child,
                            shouldShowWirelessOption = newValues.shouldShowWirelessOption)
                    }
                }
        }
    }

    fun fetchChildDetails() {
        viewModelScope.launch {
            automationUseCases.fetchChildDetails(productId)
        }
    }

    fun refresh() {
        viewModelScope.launch {
            automationUseCases.refresh(productId)
        }
    }

    fun onEvent(event: AutomationSettingsEvent) {
        when (event) {
            is AutomationSettingsEvent.OnAutomationTypeClicked ->
                viewModelScope.launch {
                    // Skips the call when the clicked type is already the current one.
                    if (event.newType != state.value.automationType) {
                        automationUseCases.setAutomationType(productId, event.newType)
                    }
                }

            is AutomationSettingsEvent.OnPreampTypeClicked ->
                viewModelScope.launch {
                    automationUseCases.setPreampType(productId, event.newType)
                }

            is AutomationSettingsEvent.OnPreampInputClicked ->
                viewModelScope.launch {
                    automationUseCases.setInput(productId, event.newInput)
                }

            is AutomationSettingsEvent.OnRc5Clicked -> {
                viewModelScope.launch {
                    // Reads the last collected value, so if it is true, false is sent; two clicks
                    // before a new emission both send the same value.
                    val rc5Modualtion = state.value.rc5Modulation
                    automationUseCases.toggleRC5Modulation(productId, rc5Modualtion.not())
                }
            }

            is AutomationSettingsEvent.OnPairingClicked ->
                viewModelScope.launch {
                    // Same toggle pattern as RC5: current true sends false, current false sends
                    // true.
                    val isPairing = state.value.isPairing
                    automationUseCases.togglePairing(productId, isPairing.not())
                }

            is AutomationSettingsEvent.OnUnpairClicked ->
                viewModelScope.launch {
                    automationUseCases.unpair(productId)
                }
        }
    }

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Builds this class with the stored productId whatever modelClass is asked for, so the
            // cast is unchecked.
            return AutomationSettingsViewModel(productId) as T
        }
    }
}
