/*
 * Builds the state for a headphone firmware details screen by merging the device's name, product
 * type, installed version and the list of known product types into one StateFlow. It then looks up
 * available firmware for the chosen voice assistant and fills in the release fields of that same
 * state. The init block collects the merged flows for the ViewModel's lifetime. The nested Factory
 * passes the assistant type into the constructor.
 */
package com.ralbenor.settings.headphones.firmwareupdate.details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.common.ralbenor.util.versionStringFromInt
import com.prirador.domain.entities.focal.FocalProductTypeIdentifier
import com.prirador.domain.entities.focal.VoiceAssistantType
import com.prirador.domain.usecases.FocalProductTypesUseCases
import com.prirador.domain.usecases.ProductStateUseCases
import com.prirador.domain.usecases.UpdateFirmwareUseCases
import com.prirador.domain.utils.ResourceUtils
import com.ralbenor.settings.R

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HeadphonesFirmwareDetailsViewModel(
    assistantType: VoiceAssistantType
) : ViewModel(), KoinComponent {

    /**
     * Starts with the same fallback label that stringResForAssistant returns for unmatched types,
     * so that label shows until the first combined emission arrives.
     */
    private val _state = MutableStateFlow(
        HeadphonesFirmwareDetailsState(assistantType = R.string.ui_str_nstream_filter_by_local)
    )
    val state = _state.asStateFlow()

    /**
     * Koin's inject resolves lazily, so each lookup happens when the init coroutine first touches
     * it.
     */
    private val productState: ProductStateUseCases by inject()
    private val productTypeUseCases: FocalProductTypesUseCases by inject()
    private val resourceUtils: ResourceUtils by inject()
    private val updateFirmware: UpdateFirmwareUseCases by inject()

    init {
        viewModelScope.launch {
            // combine emits once every source has emitted at least once, then again whenever any
            // one changes; the empty collect keeps it running until viewModelScope is cancelled.
            combine(
                productState.deviceName,
                productTypeUseCases.focalProductTypes,
                productState.productType,
                productState.version
            ) { name, productTypes, productType, version ->
                val productTypeItem = productTypes.firstOrNull {
                    productType == it.identifier
                }

                _state.update {
                    it.copy(
                        imageRes = productTypeItem?.image ?: R.drawable.ui_headphone_home,
                        deviceName = name
                            ?: resourceUtils.getString(R.string.ui_focalui_product_headphone_bathys),
                        assistantType = stringResForAssistant(assistantType),
                        currentVersion = versionStringFromInt(version),
                        // The voice assistant row shows for all but a Bathys MG; unknown product types count as not being one
                        showVoiceAssistantRow = productTypeItem?.identifier?.let {
                            it.modelNumber != FocalProductTypeIdentifier.BathysMG.modelNumber
                        } ?: true
                    )
                }

                // Every combined emission launches a new firmware check, so a name or version
                // change also triggers a fresh lookup.
                updateNewFirmwareData(assistantType)
            }.collect()
        }
    }

    private fun updateNewFirmwareData(voiceAssistantType: VoiceAssistantType) = viewModelScope.launch {
        // Keeps the entry with the highest release number, e.g. 310 over 300; an empty result
        // leaves the earlier release fields as they were.
        updateFirmware.checkForUpdate(voiceAssistantType)
            .maxByOrNull { it.release }?.let { newFirmware ->
                _state.update { firmwareDetailsState ->
                    firmwareDetailsState.copy(
                        releaseVersion = versionStringFromInt(newFirmware.release),
                        releaseType = newFirmware.releaseName,
                        releaseDate = newFirmware.relDate,
                        releaseDetails = newFirmware.readme
                    )
                }
            }
    }

    /**
     * Any type other than GOOGLE or AMAZON gets the generic label.
     */
    private fun stringResForAssistant(type: VoiceAssistantType): Int {
        return when (type) {
            VoiceAssistantType.GOOGLE -> R.string.ui_focalui_google_assistant
            VoiceAssistantType.AMAZON -> R.string.ui_focalui_headphone_settings_amazon_alexa_assistant
            else -> R.string.ui_str_nstream_filter_by_local
        }
    }

    class Factory(
        private val assistantType: VoiceAssistantType
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * Returns this ViewModel whatever modelClass is requested; the cast to T is unchecked.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            HeadphonesFirmwareDetailsViewModel(assistantType) as T
    }
}
