/*
 * Builds the view model for the lighting settings screen of one product. The first init block
 * reads the product's model and builds an ordered map from the three brightness levels to label
 * string resources. The state flow's label list is built from that map. A second init block
 * follows the product's user-interface details to set the selected index. User changes update that
 * index and send the matching level back through the use cases.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.lighting

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.userinterface.DisplayBrightness
import com.prirador.domain.usecases.LeoSettingsUseCases
import com.prirador.domain.usecases.UserInterfaceUseCases
import com.ralbenor.settings.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import kotlin.ranges.coerceIn

class LightingSettingsViewModel(private val productId: ProductId): ViewModel(), KoinComponent {
    private val userInterfaceUseCases: UserInterfaceUseCases = this.getKoin().get()
    /**
     * Insertion order fixes the index the UI uses: High is 0, Medium is 1 and Low_Off is 2. Index
     * lookups in both directions depend on that order.
     */
    private val brightnessOptions: Map<DisplayBrightness, Int>

    init {
        val leoSettingsUseCases: LeoSettingsUseCases = this.getKoin().get()
        val model = leoSettingsUseCases.getModel(productId)
        // MUSO2 and MUSO_QB2 label the lowest level as off. Other models label it as dim and use a
        // separate label for the middle level.
        brightnessOptions = when (model) {
            ProductType.MUSO2, ProductType.MUSO_QB2 -> mapOf(
	            DisplayBrightness.High to R.string.ui_focalui_led_mode_bright,
	            DisplayBrightness.Medium to R.string.ui_focalui_led_mode_dim,
	            DisplayBrightness.Low_Off to R.string.ui_focalui_led_mode_off,
            )
            else -> mapOf(
	            DisplayBrightness.High to R.string.ui_focalui_led_mode_bright,
	            DisplayBrightness.Medium to R.string.ui_str_nstream_lighting_medium,
	            DisplayBrightness.Low_Off to R.string.ui_focalui_led_mode_dim,
            )
        }
    }

    /**
     * This reads brightnessOptions, so it must stay below the init block that assigns it, because
     * Kotlin runs initializers and init blocks in source order.
     */
    private val _uiState = MutableStateFlow(
        LightingSettingsUiState(
        brightnessOptions = brightnessOptions.values.toList()
    ))
    val uiState: StateFlow<LightingSettingsUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            userInterfaceUseCases.getDetailsFlow(productId).collect { userInterface ->
                userInterface?.let {
                    // indexOf gives -1 for a level not in the map, and coerceIn turns that into 0,
                    // so the High label is shown.
                    val selectedIndex = brightnessOptions.keys.indexOf(userInterface.brightness)
                    _uiState.update {
                        it.copy(
                            isLoading = false,
	                        selectedIndex = selectedIndex.coerceIn(0, brightnessOptions.size -1 )
                        )
                    }
                }
            }
        }
    }

    fun onBrightnessLevelChange(index: Int) {
        // Picking the index already shown sends nothing to the product.
        if(index == uiState.value.selectedIndex) return
        // The state changes before the product is told. The next details emission replaces it with
        // the product's reported level.
        _uiState.update {
            it.copy(
                selectedIndex = index
            )
        }

        // The index must lie in 0 until brightnessOptions.size, otherwise the list lookup throws.
        userInterfaceUseCases.setDisplayBrightness(productId, brightnessOptions.keys.toList()[index])
    }

    class Factory(
        private val productId: ProductId
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * The factory ignores modelClass and always builds this view model with the stored
         * productId.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return LightingSettingsViewModel(productId) as T
        }
    }
}
