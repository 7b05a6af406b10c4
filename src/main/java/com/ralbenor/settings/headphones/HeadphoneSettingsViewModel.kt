/*
 * Exposes headphone settings to the UI as one StateFlow. On creation it combines seven product and
 * certificate flows on the default dispatcher and rebuilds the whole state whenever any of them
 * emits. The toggle methods set the product first and then patch their own field, so a later
 * combined emission replaces that patch with the product's value.
 */
package com.ralbenor.settings.headphones

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.focal.FocalProductTypeIdentifier
import com.prirador.domain.entities.focal.LocalVoiceAssistantType
import com.prirador.domain.entities.focal.VoiceAssistantType
import com.prirador.domain.usecases.ProductStateUseCases
import com.ralbenor.certificate.usecases.CertificateUseCases
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class HeadphoneSettingsViewModel : ViewModel(), KoinComponent {

    private val productState: ProductStateUseCases by inject()
    private val certificateUseCases: CertificateUseCases by inject()

    private val _uiState = MutableStateFlow(HeadphoneSettingsState())
    val uiState: StateFlow<HeadphoneSettingsState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch(Dispatchers.Default) {
            // combine waits until each of the seven flows has emitted once, then passes the latest
            // values as an array ordered like this argument list, which is why the casts below
            // index by position.
            combine<Any, Unit>(
                productState.version,
                productState.sideTone,
                productState.idleControl,
                productState.voiceAssistantType,
                productState.localVoiceAssistantType,
                productState.productType,
                certificateUseCases.showBetaFeatures
            ) { values ->
                val version = values[0] as Int
                val sideTone = values[1] as Boolean
                val idleControl = values[2] as Boolean
                val voiceAssistantType = values[3] as VoiceAssistantType
                val localVoiceAssistantType = values[4] as LocalVoiceAssistantType
                val productType = values[5] as FocalProductTypeIdentifier
                val showBetaFeatures = values[6] as Boolean
                // The whole state is rebuilt from the latest product values
                _uiState.update {
                    HeadphoneSettingsState(
                        idleControl,
                        shouldShowSideTone(version),
                        sideTone,
                        productType.modelNumber == FocalProductTypeIdentifier.Bathys.modelNumber,
                        if (localVoiceAssistantType == LocalVoiceAssistantType.LOCAL) VoiceAssistantType.LOCAL else voiceAssistantType,
                        showBetaFeatures,
                        false
                    )
                }
            }.collect()
        }
    }

    fun toggleAutoStandbyState(enable: Boolean) {
        // The state changes only after setIdleControl returns; if it throws, the coroutine ends
        // before the update.
        viewModelScope.launch {
            productState.setIdleControl(enable)
            _uiState.update { it.copy(autoStandby = enable) }
        }
    }

    fun toggleSideTone(enable: Boolean) {
        // Same order as toggleAutoStandbyState: the product is set before sideTone changes in the
        // state.
        viewModelScope.launch {
            productState.setSideTone(enable)
            _uiState.update { it.copy(sideTone = enable) }
        }
    }

    /**
     * The threshold is inclusive: firmware 10409 shows side tone, while 10408 hides it.
     */
    private fun shouldShowSideTone(firmwareVersion: Int): Boolean {
        return firmwareVersion >= 10409
    }

}
