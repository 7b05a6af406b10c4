/*
 * Exposes product state to the firmware update screen as LiveData: the voice assistant type, the
 * installed version, and the newest release offered for that assistant, with versions formatted by
 * versionStringFromInt.
 */
package com.garmevio.firmwareupdate

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.common.ralbenor.util.versionStringFromInt
import com.prirador.domain.entities.focal.VoiceAssistantType
import com.prirador.domain.usecases.ProductStateUseCases
import com.prirador.domain.usecases.UpdateFirmwareUseCases
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FirmwareUpdateViewModel : ViewModel(), KoinComponent {
    /**
     * Koin's inject() is lazy, but the initialisers below read productState during construction,
     * while updateFirmware is first resolved only when newVersion is collected.
     */
    private val productState: ProductStateUseCases by inject()
    private val updateFirmware: UpdateFirmwareUseCases by inject()
    val voiceAssistantType: LiveData<VoiceAssistantType> = productState.voiceAssistantType.asLiveData()
    val currentVersion: LiveData<String> = productState.version.map { versionStringFromInt(it) }.asLiveData()

    // Highest available release for the current voice assistant, or "0.0.0" when none is offered
    val newVersion: LiveData<String> = productState.voiceAssistantType.map {
        // The update check reruns on every voice assistant emission; an empty result makes
        // maxByOrNull return null, which reaches the fallback.
        updateFirmware.checkForUpdate(it).maxByOrNull {
            it.release
        }?.release?.let { versionStringFromInt(it) } ?: "0.0.0"
    }.asLiveData()

}
