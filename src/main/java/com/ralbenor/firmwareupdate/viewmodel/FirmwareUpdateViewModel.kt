/*
 * Holds what a firmware update screen observes for one product. The update type is fetched once
 * from the injected use cases when the view model is built, busy and progress values are posted as
 * lifecycle-aware events, and log messages go to the injected in-app logger. The nested factory
 * lets the view model provider build it with its product id.
 */
package com.ralbenor.firmwareupdate.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.common.ralbenor.lifecycleawareevent.LifecycleAwareEvent
import com.common.ralbenor.lifecycleawareevent.MutableLifecycleAwareEvent
import com.prirador.domain.InAppLogger
import com.prirador.domain.entities.firmware.NaimProductUpdate
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.usecases.FirmwareUpdateUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FirmwareUpdateViewModel constructor(val productId: ProductId) : ViewModel(), KoinComponent {

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return FirmwareUpdateViewModel(productId) as T
        }
    }

    // Koin dependency injectors
    private val firmwareUseCases: FirmwareUpdateUseCases by inject()
    private val logger: InAppLogger by inject()

    /**
     * Evaluated once at construction, which resolves the lazily injected firmwareUseCases at that
     * moment; the value is not refreshed afterwards.
     */
    val updateType: NaimProductUpdate = firmwareUseCases.updateType(productId)

    // Setup observable flag for when we're busy doing stuff
    private val _observeBusy = MutableLifecycleAwareEvent<Boolean>()
    val observeBusy: LifecycleAwareEvent<Boolean>
        get() = _observeBusy

    fun log(message: CharSequence, level: LogLevel = LogLevel.Normal) {
        logger.send(message, level)
    }

    fun showBusy(enable: Boolean) {
        _observeBusy.postEvent(enable)
    }

    // Setup observable flag for monitoring progress
    private val _observeProgress = MutableLifecycleAwareEvent<Float>()
    val observeProgress: LifecycleAwareEvent<Float>
        get() = _observeProgress

    /**
     * The progress value is posted unchanged, with no range check.
     */
    fun setProgress(progress: Float) {
        _observeProgress.postEvent(progress)
    }
}
