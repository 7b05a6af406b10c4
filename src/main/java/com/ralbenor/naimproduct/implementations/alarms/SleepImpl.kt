/*
 * Publishes sleep settings as a state flow rebuilt from the alarms source when ensureComplete
 * succeeds and on each error-free alarms update, while sleep start and stop calls go straight to
 * the source.
 */
package com.ralbenor.naimproduct.implementations.alarms

import com.prirador.domain.entities.settings.SleepSettings
import com.ralbenor.leo.LeoAlarms
import com.ralbenor.naimproduct.implementations.SleepSettingsImpl
import com.ralbenor.naimproduct.model.Sleep

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class SleepImpl(
    private val alarmsSource: LeoAlarms
) : Sleep {

    /**
     * Kotlin runs init blocks and property initialisers in declaration order, so the observer is
     * registered before observableSleep is assigned.
     */
    init {
        observeAlarms()
    }

    private val observableSleep: MutableStateFlow<SleepSettings> =
        MutableStateFlow( SleepSettingsImpl(alarmsSource) )

    init {
        alarmsSource.ensureComplete { _, failure ->
            if (failure == null) {
                observableSleep.value = SleepSettingsImpl(alarmsSource)
            }
        }
    }

    override val sleepSettings: Flow<SleepSettings> = observableSleep

    override fun startSleep(duration: Int) {
        alarmsSource.startSleep(duration)
    }

    override fun stopSleep() {
        alarmsSource.stopSleep()
    }


    private fun observeAlarms() {
        alarmsSource.observe { alarms, failure ->
            if (failure == null && alarms != null) {
                // The alarms value only triggers the update, since the settings are rebuilt from
                // the source itself.
                observableSleep.value = SleepSettingsImpl(alarmsSource)
            }
        }
    }
}
