/*
 * Loads the input list for one product and exposes it to the UI as a read-only state flow. When
 * the view model is created, it collects the use case's input flow in viewModelScope, maps each
 * domain item to an InputListItem and clears the loading flag on every emission. The Factory
 * carries the product id, because the no-argument instance factory cannot supply constructor
 * parameters.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.input.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.settings.leolib.InputSettingsUseCases
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class InputSettingsListViewModel(
    private val productId: ProductId
): ViewModel(), KoinComponent {
    /**
     * Resolved from Koin once, when the view model is constructed.
     */
    private val inputSettingUseCases: InputSettingsUseCases = get()

    private val _uiState = MutableStateFlow(InputSettingsListUiState())
    val uiState = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // collectLatest drops unfinished handling of an older list when a newer one arrives.
            // Each emission replaces availableInputs as a whole.
            inputSettingUseCases.getInputSettingsInputs(productId).collectLatest { items ->
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        availableInputs = items.map { item ->
                            InputListItem(
                                localizedName = item.localizedName,
                                ussi = item.ussi,
                                alias = item.alias,
                            )
                        }
                    )
                }
            }
        }
    }

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return InputSettingsListViewModel(productId) as T
        }
    }
}
