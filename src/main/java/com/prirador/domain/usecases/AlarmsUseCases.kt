/*
 * Declares alarm management for a product. The alarm set is observed as a Flow, and getting one
 * alarm by AlarmId is a synchronous call returning a nullable Alarm. Creating, replacing, enabling
 * and deleting alarms all suspend.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.alarms.Alarm
import com.prirador.domain.entities.alarms.AlarmRepeat
import com.prirador.domain.entities.ids.AlarmId
import com.prirador.domain.entities.ids.PresetId
import com.prirador.domain.entities.ids.ProductId
import java.util.EnumSet
import kotlinx.coroutines.flow.Flow

interface AlarmsUseCases {
    fun getAlarms(productId: ProductId): Flow<Set<Alarm>>

    fun get(productId: ProductId, alarm: AlarmId): Alarm?

    suspend fun createAlarm(
        productId: ProductId,
        hour: Int,
        minute: Int,
        days: EnumSet<AlarmRepeat.Days>,
        preset: PresetId,
        volume: Int,
        name: String
    )

    /**
     * Takes the same fields as createAlarm, plus the AlarmId of the alarm being replaced.
     */
    suspend fun replaceAlarm(
        productId: ProductId,
        alarm: AlarmId,
        hour: Int,
        minute: Int,
        days: EnumSet<AlarmRepeat.Days>,
        preset: PresetId,
        volume: Int,
        name: String
    )

    suspend fun enableAlarm(productId: ProductId, alarm: AlarmId, enable: Boolean)

    suspend fun deleteAlarm(productId: ProductId, alarm: AlarmId)

    /**
     * This suspending form returns a Boolean for the given preset. The overload below delivers a
     * Boolean through onCompletion instead of suspending.
     */
    suspend fun alarmSet(productId: ProductId, preset: PresetId): Boolean

    fun alarmSet(productId: ProductId, preset: PresetId, onCompletion: ((Boolean) -> Unit))
}
