/*
 * Exposes one product's alarms as LiveData and forwards delete and enable actions for that same
 * product to the AlarmsUseCases that Koin injects.
 */
package com.ralbenor.alarms.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.alarms.Alarm
import com.prirador.domain.entities.ids.AlarmId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.AlarmsUseCases
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AlarmViewModel(private val productId: ProductId): ViewModel(), KoinComponent {
    private val alarmsUseCases: AlarmsUseCases by inject()

    /**
     * Built during construction, so the inject delegate resolves here. The use case stream is
     * collected only while the LiveData has active observers.
     */
    val alarms: LiveData<Set<Alarm>> = alarmsUseCases.getAlarms(productId).asLiveData()

    fun delete(id: AlarmId) {
        // Runs in viewModelScope, so the call is cancelled if the model is cleared before it
        // finishes.
        viewModelScope.launch {
            alarmsUseCases.deleteAlarm(productId, id)
        }
    }

    fun enable(id: AlarmId, enabled: Boolean) {
        viewModelScope.launch {
            alarmsUseCases.enableAlarm(productId, id, enabled)
        }
    }

    /**
     * Needed because the model takes a productId. create ignores modelClass and always returns an
     * AlarmViewModel.
     */
    class Factory(private val productId: ProductId): ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AlarmViewModel(productId) as T
        }
    }
}
