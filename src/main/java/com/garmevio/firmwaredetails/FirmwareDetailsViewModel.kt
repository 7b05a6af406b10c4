/*
 * Exposes the connected product's name, matching product type, voice assistant type and installed
 * version to a firmware details screen as LiveData, and on request looks up available firmware
 * updates for a voice assistant type and publishes the newest one. The read-only values come from
 * injected use-case flows and start collecting once observed. The four mutable fields stay empty
 * until updateNewFirmwareData finds at least one update.
 */
package com.garmevio.firmwaredetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.common.ralbenor.util.versionStringFromInt
import com.prirador.domain.entities.focal.FocalProductType
import com.prirador.domain.entities.focal.VoiceAssistantType
import com.prirador.domain.usecases.FocalProductTypesUseCases
import com.prirador.domain.usecases.ProductStateUseCases
import com.prirador.domain.usecases.UpdateFirmwareUseCases
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FirmwareDetailsViewModel : ViewModel(), KoinComponent {

    private val productState: ProductStateUseCases by inject()
    private val productTypeUseCases: FocalProductTypesUseCases by inject()
    val deviceName: LiveData<String> = productState.deviceName.asLiveData()
    /**
     * Recomputes whenever either flow emits, and emits null when no known product type has the
     * current identifier.
     */
    val productType: LiveData<FocalProductType?> = combine(
        productTypeUseCases.focalProductTypes,
        productState.productType,
    ) { flow, productIdentifier ->
        flow.firstOrNull { productIdentifier == it.identifier }
    }.asLiveData()
    val voiceAssistantType: LiveData<VoiceAssistantType> = productState.voiceAssistantType.asLiveData()
    val currentVersion: LiveData<Int> = productState.version.asLiveData()

    private val updateFirmware: UpdateFirmwareUseCases by inject()

    var release = MutableLiveData<String>()
    var readme = MutableLiveData<String>()
    var relDate = MutableLiveData<String>()
    var releaseName = MutableLiveData<String>()

    /**
     * Picks the update with the highest release number. On an empty result nothing is set and the
     * fields keep their earlier values. The job is cancelled with viewModelScope when the
     * ViewModel is cleared.
     */
    fun updateNewFirmwareData(voiceAssistantType: VoiceAssistantType): Job =
        viewModelScope.launch {
            updateFirmware.checkForUpdate(voiceAssistantType)
                .maxByOrNull { it.release }
                ?.let {
                    // Setting value directly works because viewModelScope launches on the main
                    // dispatcher.
                    release.value = versionStringFromInt(it.release)
                    relDate.value = it.relDate
                    readme.value = it.readme
                    releaseName.value = it.releaseName
                }
        }
}
