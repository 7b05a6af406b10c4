/*
 * Reports whether the product's firmware needs no update, and recomputes whenever the installed
 * version or the voice assistant type emits. combine emits nothing until both flows have emitted
 * once. An empty update list counts as up to date.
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

class SelectAssistViewModel : ViewModel(), KoinComponent {
    /**
     * Both use cases are injected lazily, but the initializer below reads them during
     * construction, so Koin must be able to resolve them when the ViewModel is created.
     */
    private val productState: ProductStateUseCases by inject()
    private val updateFirmware: UpdateFirmwareUseCases by inject()

    /** Whether the installed FW version is greater than or equal to the
     * recommended (the highest firmware update). */
    val firmwareUpToDate: LiveData<Boolean> = productState.version
        .combine(productState.voiceAssistantType) { version, type ->
            updateFirmware
                .checkForUpdate(type)
                .none { it.release > version }
        }
        .asLiveData()
}
