/*
 * Keeps the UI state of the favourites setting for one product and saves changes to it in the
 * persistent store. The initial state takes the stored favourites flag at construction. Then the
 * access-protection flow for the product keeps the switch enabled or disabled for as long as the
 * view model lives. User changes update the state first and then write the new value to the store.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.input.settings.favourites

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.AccessUseCases
import com.prirador.domain.usecases.PersistentStoreUseCases
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class FavouritesSettingsViewModel(productId: ProductId) : ViewModel(), KoinComponent {

    private val accessUseCases: AccessUseCases = get()

    private val persistentStore: PersistentStoreUseCases = get()

    private val favouritesEnabledPreference = PersistentStoreUseCases.BooleanPreference.SHOW_FAVOURITES_SOURCE

    /**
     * The stored value is read synchronously when the view model is created, so the first state
     * already shows the saved flag, while the loading and access fields keep their defaults until
     * the access flow first emits.
     */
    private val _uiState = MutableStateFlow(
        FavouritesSettingsUiState(enabled = persistentStore.get(favouritesEnabledPreference))
    )
    val uiState: StateFlow<FavouritesSettingsUiState> = _uiState.asStateFlow()

    init {
        // Input stays editable unless access protection disables it
        viewModelScope.launch {
            // Collection lasts as long as viewModelScope, and every emission clears loading and
            // recomputes enabledSettingEnabled.
            accessUseCases.getAccessProtected(productId).collect { access ->
                _uiState.update { it.copy(isLoading = false, enabledSettingEnabled = !access.inputDisable) }
            }
        }
    }

    fun onEnabledChange(value: Boolean) {
        // Skipping a value equal to the current state avoids a redundant store write, so with
        // enabled already true, onEnabledChange(true) changes nothing.
        if (value == uiState.value.enabled) return
        _uiState.update { it.copy(enabled = value) }
        persistentStore.set(favouritesEnabledPreference, value)
    }

    /**
     * A factory is needed because the view model takes a productId constructor argument.
     * modelClass is ignored, so the cast is unchecked.
     */
    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            FavouritesSettingsViewModel(productId) as T
    }
}
