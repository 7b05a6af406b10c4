/*
 * Exposes the cast settings state for one product to the screen. At construction it collects the
 * product's cast input details, combined with a second per-product flow, into one read-only state
 * flow. Changing usage data sharing is handed to a setup use case in the background. The nested
 * factory builds the view model with its product id.
 */
package com.ralbenor.settings.streamer.pages.services.gcast

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.AccessUseCases
import com.prirador.domain.usecases.ProductSetupUseCases
import com.prirador.domain.usecases.settings.leolib.InputSettingsUseCases

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class GoogleCastSettingsViewModel(private val productId: ProductId) : ViewModel(), KoinComponent {
    /**
     * Resolved lazily on first use, unlike the two below, which Koin resolves when the view model
     * is built.
     */
    private val setupUseCases: ProductSetupUseCases by inject()
    private val inputSettingsUseCases: InputSettingsUseCases = get()
    private val accessUseCases: AccessUseCases = get()

    private val _uiState = MutableStateFlow(GoogleCastSettingsUiState())
    val uiState: StateFlow<GoogleCastSettingsUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // combine emits only after both flows have emitted once, so isLoading stays true until
            // then; collect() keeps this running until viewModelScope is cancelled.
            combine(
                inputSettingsUseCases.getChromecastInputDetails(productId),
                accessUseCases.getAccessProtected(productId)
            ) { chromecast, ap ->
                // Google Cast is shown ON only when it is enabled and its terms have been accepted.
                _uiState.update { state ->
                    state.copy(
                        isLoading = false,
                        isOn = chromecast.enabled && chromecast.termsAccepted,
                        enabled = chromecast.enabled,
                        shareData = chromecast.shareData,
                    )
                }
            }.collect()
        }
    }

    /**
     * Only forwards the choice; uiState changes only when the collected flows emit again.
     */
    fun shareUsageData(share: Boolean) {
        viewModelScope.launch(Dispatchers.Default) {
            setupUseCases.enableGoogleCastAnalytics(productId, share)
        }
    }

    class Factory(private val productId: ProductId) :
        ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always returns this type, hence the unchecked cast.
            return GoogleCastSettingsViewModel(productId) as T
        }
    }
}
