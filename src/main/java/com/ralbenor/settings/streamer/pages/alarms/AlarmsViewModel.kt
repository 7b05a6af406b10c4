/*
 * Loads a product's alarms for the alarms screen and passes enable toggles to AlarmsUseCases. On
 * creation, two coroutines start. One collects the alarm flow, sorts each list by time of day and
 * writes it into the shared state flow. The other clears the loading flag after one second. The
 * screen reads uiState and calls onAlarmEnableChange.
 */
package com.ralbenor.settings.streamer.pages.alarms

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.alarms.Alarm
import com.prirador.domain.entities.ids.AlarmId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.AlarmsUseCases
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.util.Calendar

internal class AlarmsViewModel(
    productId: ProductId
) : ViewModel(), KoinComponent {

    private val productId: ProductId = productId
    private val alarmsUseCases: AlarmsUseCases = get()

    private val _uiState = MutableStateFlow(AlarmsUiState())
    val uiState = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            alarmsUseCases.getAlarms(productId).collect { alarms ->
                _uiState.update {
                    it.copy(
                        isLoading = if (alarms.isEmpty()) {
                            it.isLoading
                        } else {
                            false
                        },
                        alarms = alarms.sorted().toList()
                    )
                }
            }
        }
        viewModelScope.launch {
            // Fallback so that a product with no alarms stops loading after 1000 ms.
            delay(1000L)
            _uiState.update {
                it.copy(isLoading = false)
            }
        }
    }

    // Orders alarms by their time of day, ignoring the date part.
    private fun Iterable<Alarm>.sorted(): List<Alarm> {
        // Each key is cloned from one calendar, so all keys share the same date, seconds and
        // milliseconds and only hour and minute differ. For example, 23:10 on Monday sorts after
        // 06:30 on Friday.
        val controlCalendar = Calendar.getInstance()
        return sortedWith(compareBy { it.normaliseCalendar(controlCalendar) })
    }

    private fun Alarm.normaliseCalendar(controlCalendar: Calendar): Calendar {
        val alarmTime = time
        return (controlCalendar.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, alarmTime.get(Calendar.HOUR_OF_DAY))
            set(Calendar.MINUTE, alarmTime.get(Calendar.MINUTE))
        }
    }

    fun onAlarmEnableChange(alarmId: AlarmId, enabled: Boolean) {
        viewModelScope.launch {
            alarmsUseCases.enableAlarm(productId, alarmId, enabled)
        }
    }

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AlarmsViewModel(
                productId
            ) as T
        }
    }

}
