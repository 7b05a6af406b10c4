/*
 * Exposes one product's sleep settings as LiveData, which may hold null, and forwards start and
 * stop requests for that product to the injected SleepUseCases.
 */
package com.ralbenor.alarms.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.settings.SleepSettings
import com.prirador.domain.usecases.SleepUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SleepViewModel(private val productId: ProductId): ViewModel(), KoinComponent {
    private val useCases: SleepUseCases by inject()

    val sleepSettings: LiveData<SleepSettings?> = useCases.getSleepSettings(productId).asLiveData()

    /**
     * Calls the use case directly on the caller's thread, with no coroutine launch.
     */
    fun stop() {
        useCases.stopSleep(productId)
    }

    fun start(duration: Int) {
        useCases.startSleep(productId, duration)
    }

    /**
     * Supplies the productId constructor argument; create returns a SleepViewModel whatever class
     * is requested.
     */
    class Factory(private val productId: ProductId): ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SleepViewModel(productId) as T
        }
    }
}
