/*
 * Reads sleep-timer state from LeoAlarms: the active flag and the duration are copied at
 * construction, and the end time is parsed lazily with AlarmUtils.
 */
package com.ralbenor.naimproduct.implementations

import com.prirador.domain.entities.settings.SleepSettings
import com.ralbenor.leo.LeoAlarms
import timber.log.Timber
import java.util.Calendar
import java.util.Date

class SleepSettingsImpl(alarms: LeoAlarms) : SleepSettings {

    companion object {
        private const val TAG = "SleepSettingsImpl"
    }

    override val isActive: Boolean = alarms.hasSleepActive() && alarms.isSleepActive

    override val durationSeconds: Int = alarms.sleepPeriod

    /**
     * Cached on first read, so any fallback "now" is the time of that first access.
     */
    override val sleepTime: Date by lazy {
        when{
            // Groups as (isActive && null) || empty, so an empty end time gives now even when
            // inactive; only an active, non-empty, parsable time is returned.
            isActive && alarms.sleepEndTime == null || alarms.sleepEndTime == ""  -> {
                Calendar.getInstance().time
            }
            isActive -> {
                try{
                    Calendar.getInstance().also{
                        it.time = AlarmUtils.formatter.parse(alarms.sleepEndTime)
                    }.time
                } catch (e: Exception){
                    Timber.e("$TAG - ${e.localizedMessage}")
                    Calendar.getInstance().time
                }

            }
            else -> Calendar.getInstance().time
        }
    }

}
