/*
 * Turns the link status stream of one product into a UI state flow for the pairing instructions
 * screen. On construction, a collection starts in viewModelScope. Each emission maps the first
 * link's pairing and connection states to two booleans and clears the loading flag. The Factory
 * supplies the product id the constructor needs.
 */
package com.ralbenor.productsetupdiva.ui.pairing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.links.LinkConnectionState
import com.prirador.domain.entities.links.LinkPairingState
import com.prirador.domain.usecases.LinkUseCases
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * ViewModel for Pairing Instructions Diva screen.
 *
 * Manages state for the pairing instructions step including:
 * - Pairing and connection state of the first link of the product
 * - The UI tracks connection state to show CONNECTED state only after physical connection is made
 */
class PairingInstructionsDivaViewModel(
    private val productId: ProductId
) : ViewModel(), KoinComponent {
    private val linkUseCases: LinkUseCases = get()

    private val _uiState = MutableStateFlow(PairingInstructionsDivaUiState())
    val uiState: StateFlow<PairingInstructionsDivaUiState> = _uiState.asStateFlow()

    init {
        // Observe link pairing status
        viewModelScope.launch {
            linkUseCases.linkStatus(productId).collect { linkStatus ->
                val firstMainLink = linkStatus?.links?.firstOrNull()

                // With no status or no links, pairing falls back to Unknown, which gives isPairing
                // false.
                val pairingState = firstMainLink?.pairingState ?: LinkPairingState.Unknown
                val connectionState = firstMainLink?.connectionState ?: LinkConnectionState.Disconnected

                // Paired counts as pairing too, so the flag stays true until the link reports
                // Connected.
                val isPairing = pairingState == LinkPairingState.Pairing || pairingState == LinkPairingState.Paired
                val isConnected = connectionState == LinkConnectionState.Connected

                // copy keeps every other field of the current state and changes only these three.
                _uiState.update { state ->
                    state.copy(
                        isLoading = false,
                        isPairing = isPairing,
                        isConnected = isConnected
                    )
                }
            }
        }
    }

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Whatever class is requested, this always builds this view model and casts it
            // unchecked.
            return PairingInstructionsDivaViewModel(
                productId = productId
            ) as T
        }
    }
}
