/*
 * Exposes a device's alarm list for display and forwards delete and enable requests to that
 * device's AlarmsUseCases, which it resolves once through Koin at construction.
 */
package com.ralbenor.nstream.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.entities.alarms.Alarm
import com.prirador.domain.entities.ids.AlarmId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.AlarmsUseCases
import com.ralbenor.naimproductrepository.models.NaimProducts
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class AlarmViewModel(productId: ProductId) : ViewModel(), KoinComponent {
    private val alarmsRepository: AlarmsUseCases
    private val _alarms: LiveData<List<Alarm>>
    /**
     * This is the same LiveData the use cases expose, returned unchanged.
     */
    val alarms: LiveData<List<Alarm>>
        get() = _alarms

    init {
        val naimProduct = get<NaimProducts>()
        alarmsRepository = naimProduct.getAlarmsForDevice(productId)
        _alarms = alarmsRepository.observableAlarms
    }

    fun delete(id: AlarmId) {
        alarmsRepository.deleteAlarm(id)
    }

    /**
     * Passes the flag straight through; this class keeps no alarm state of its own.
     */
    fun enable(id: AlarmId, enabled: Boolean) {
        alarmsRepository.enableAlarm(id, enabled)
    }

    /**
     * Ignores modelClass and always builds an AlarmViewModel for the given product.
     */
    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AlarmViewModel(productId) as T
        }
    }
}
