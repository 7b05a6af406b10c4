/*
 * Reports whether a product's first link is in the Connected state, both as a StateFlow that
 * updates while the view model lives and as a one-off suspend check. When a product id is given,
 * the init block collects the link status stream in viewModelScope and pushes each result into the
 * private MutableStateFlow that backs the public read-only flow. The link use cases come from
 * Koin, and the factory supplies the nullable id.
 */
package com.ralbenor.productsetupdiva.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.links.LinkConnectionState
import com.prirador.domain.usecases.LinkUseCases
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SpeakersConnectedViewModel(private val productId: ProductId?) : ViewModel(), KoinComponent {

    class Factory(val productId: ProductId?) : ViewModelProvider.NewInstanceFactory() {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {

            // The id given to the factory is passed straight through, so a null id gives a view
            // model whose flow stays false.
            return SpeakersConnectedViewModel(productId) as T
        }
    }

    private val linkUseCases: LinkUseCases = get()
    /**
     * Starts at false, so observers see "not connected" until the first status that has a link
     * arrives.
     */
    private val _speakersConnectedFlow = MutableStateFlow(false)
    val speakersConnectedFlow: StateFlow<Boolean> = _speakersConnectedFlow.asStateFlow()
    suspend fun areSpeakersConnected(productId: ProductId):Boolean {
        // Reads only the current first emission and uses the argument rather than the constructor
        // id; a null status or an empty link list gives null, which is not Connected, so the
        // result is false.
        return linkUseCases.linkStatus(productId).first()?.links?.firstOrNull()?.connectionState == LinkConnectionState.Connected
    }

    init {
        // Mirror the connection state of the first link while the view model is alive
        if (productId != null) viewModelScope.launch {
            linkUseCases.linkStatus(productId).collect {
                // A null status or an empty link list is skipped, so the last known value stays
                // instead of falling back to false.
                it?.links?.firstOrNull()?.let { linkStatus ->
                    _speakersConnectedFlow.update { linkStatus.connectionState == LinkConnectionState.Connected }
                }
            }
        }
    }
}
