/*
 * Publishes a LiveData flag that is true when no firmware offered for the current voice assistant
 * type has a newer release than the installed version. It recomputes on every emission of either
 * upstream flow.
 */
package com.garmevio.selectassist

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.prirador.domain.usecases.ProductStateUseCases
import com.prirador.domain.usecases.UpdateFirmwareUseCases
import kotlinx.coroutines.flow.combine
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * combine waits until both version and voiceAssistantType have emitted at least once before any
 * value reaches the LiveData.
 */
class FirmwareStatusViewModel() : ViewModel(), KoinComponent {
    private val productState: ProductStateUseCases by inject()
    private val updateFirmware: UpdateFirmwareUseCases by inject()

    // Up to date when no available firmware has a newer release than the installed version
    val firmwareUpToDate: LiveData<Boolean> = productState.version.combine(productState.voiceAssistantType) { i, type ->
        updateFirmware.checkForUpdate(type).none { it.release > i }
    }.asLiveData()
}
