/*
 * Drives a headphones voice-assistant settings screen by merging the chosen assistant, the
 * assistant type and version reported by the product, available firmware updates, an Amazon device
 * serial and the headset connection into one state flow. The constructor parses the assistant name
 * and calls selectAssistant, which sets the choice, checks for updates and, for AMAZON, fetches
 * the serial. The collector in init rebuilds the whole state on each upstream emission and mirrors
 * the product's local assistant type. setLocalVoiceAssistant only writes to product state, and the
 * change returns through that flow.
 */
package com.ralbenor.settings.headphones.voiceassistant

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.focal.DiscoveryConnectionStatus
import com.prirador.domain.entities.focal.FirmwareVersion
import com.prirador.domain.entities.focal.LocalVoiceAssistantType
import com.prirador.domain.entities.focal.VoiceAssistantType
import com.prirador.domain.usecases.AssistantAppUseCases
import com.prirador.domain.usecases.DiscoveryUseCases
import com.prirador.domain.usecases.ProductStateUseCases
import com.prirador.domain.usecases.UpdateFirmwareUseCases
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HeadphonesVoiceAssistantViewModel(assistantType: String) :
    ViewModel(),
    KoinComponent {

    private val productState by inject<ProductStateUseCases>()
    private val updateFirmware by inject<UpdateFirmwareUseCases>()
    internal val assistantApp by inject<AssistantAppUseCases>()
    private val discovery by inject<DiscoveryUseCases>()

    internal val _state = MutableStateFlow(HeadphonesVoiceAssistantState())
    val state = _state.asStateFlow()

    private val availableFirmwareVersion = MutableStateFlow<Set<FirmwareVersion>?>(null)
    private val amazonSerialNumber = MutableStateFlow("")

    internal val localVoiceAssistantType: MutableStateFlow<LocalVoiceAssistantType> =
        MutableStateFlow(LocalVoiceAssistantType.LOCAL)

    val voiceAssistantType = MutableStateFlow(VoiceAssistantType.UNKNOWN)

    /**
     * True only when the chosen assistant matches the one the firmware reports and no available
     * version has a newer release; a null set (not yet checked) counts as up to date. Example:
     * chosen GOOGLE, firmware AMAZON gives false whatever versions exist.
     */
    private val firmwareUpToDate = combine(
        voiceAssistantType,
        productState.voiceAssistantType,
        productState.version,
        availableFirmwareVersion
    ) { voiceAssistantType, firmwareVoiceAssistantType, firmwareVersion, availableFirmware ->
        if (voiceAssistantType == firmwareVoiceAssistantType) {
            availableFirmware?.any { it.release > firmwareVersion } != true
        } else {
            false
        }
    }

    init {
        // valueOf throws IllegalArgumentException when the string matches no enum constant name.
        selectAssistant(VoiceAssistantType.valueOf(assistantType))

        viewModelScope.launch {
            // combine emits only after every source has emitted once, so the state keeps its
            // defaults until the product and discovery flows produce values.
            combine(
                firmwareUpToDate,
                voiceAssistantType,
                productState.localVoiceAssistantType,
                amazonSerialNumber,
                discovery.headsetConnectionStatus
            ) { firmwareUpToDate,
                    voiceAssistantType,
                    localVoiceAssistantType,
                    amazonSerialNumber,
                    headsetConnectionStatus ->

                this@HeadphonesVoiceAssistantViewModel.localVoiceAssistantType.value = localVoiceAssistantType

                // alexaProductUri appends the serial to the deep link, so it lacks the serial
                // until selectAssistant has fetched it.
                _state.update {
                    it.copy(
                        isLocalAssistant = localVoiceAssistantType == LocalVoiceAssistantType.LOCAL,
                        assistant = voiceAssistantType,
                        hasApp = assistantApp.isInstalled(voiceAssistantType),
                        isUpdated = firmwareUpToDate,
                        appUri = assistantApp.storeUri(voiceAssistantType),
                        alexaProductUri = if (voiceAssistantType == VoiceAssistantType.AMAZON)
                            Uri.parse(assistantApp.deepLink(voiceAssistantType) + amazonSerialNumber)
                        else null,
                        isConnected =
                            headsetConnectionStatus == DiscoveryConnectionStatus.CONNECTED
                    )
                }
            }.collect()
        }
    }

    fun selectAssistant(assistantType: VoiceAssistantType) {
        viewModelScope.launch {
            voiceAssistantType.value = assistantType
            val available = updateFirmware.checkForUpdate(assistantType)
            // Drops a stale result: if the user picks AMAZON then GOOGLE and the AMAZON check
            // returns last, it is ignored.
            if (voiceAssistantType.value == assistantType) availableFirmwareVersion.value = available
            // The serial is read only while still empty, so it is fetched at most once per view
            // model; first() takes one value and stops collecting.
            if (voiceAssistantType.value == VoiceAssistantType.AMAZON &&
                amazonSerialNumber.value.isEmpty()
            )
                amazonSerialNumber.value = productState.amazonDeviceSerialNumber.first()
        }
    }

    fun setLocalVoiceAssistant(local: Boolean) {
        viewModelScope.launch {
            productState.setLocalVoiceAssistantType(
                if (local) {
                    LocalVoiceAssistantType.LOCAL
                } else {
                    LocalVoiceAssistantType.AMAZON_GOOGLE
                }
            )
        }
    }

    /**
     * Carries the assistant name into the constructor; the unchecked cast returns this view model
     * whatever modelClass is asked for.
     */
    class Factory(private val assistantType: String) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return HeadphonesVoiceAssistantViewModel(assistantType) as T
        }
    }
}
