/*
 * Backs a sleep-timer screen: it turns the device's sleep settings and power state from flows into
 * LiveData and forwards start and stop requests to the device's Sleep object.
 */
package com.ralbenor.nstream.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.naimproduct.model.Sleep
import com.prirador.domain.entities.settings.SleepSettings
import com.ralbenor.naimproductrepository.models.NaimProducts
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SleepViewModel(productId: ProductId) : ViewModel(), KoinComponent {

    private val sleep: Sleep?
    private val _sleepSettings: LiveData<SleepSettings>
    private val _isDeviceAwake: LiveData<Boolean>

    val sleepSettings: LiveData<SleepSettings>
        get() = _sleepSettings

    val isDeviceAwake: LiveData<Boolean>
        get() = _isDeviceAwake

    init {
        val naimProduct = get<NaimProducts>()
        sleep = naimProduct.getSleepForDevice(productId)
        // The !! makes construction throw if the device has no sleep service, so the later !! in
        // stop and start cannot fail.
        _sleepSettings = sleep!!.sleepSettings.asLiveData()

        val power =  naimProduct.getPowerForDevice(productId)
        // Likewise throws if the device has no power service.
        _isDeviceAwake = power!!.isOn.asLiveData()
    }

    fun stop() {
        sleep!!.stopSleep()
    }

    fun start(duration: Int) {
        sleep!!.startSleep(duration)
    }

    /**
     * Ignores modelClass and always builds a SleepViewModel.
     */
    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SleepViewModel(productId) as T
        }
    }
}
