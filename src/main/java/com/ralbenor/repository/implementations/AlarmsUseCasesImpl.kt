/*
 * Passes alarm reads and edits for a product to that product's alarm model in the repository.
 * Every method accepts a product that has no alarm model. In that case reads give an empty set or
 * null, and edits do nothing.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.alarms.Alarm
import com.prirador.domain.entities.alarms.AlarmRepeat
import com.prirador.domain.entities.ids.AlarmId
import com.prirador.domain.entities.ids.PresetId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.AlarmsUseCases
import com.ralbenor.naimproductrepository.models.NaimProducts
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.EnumSet

class AlarmsUseCasesImpl(private val repo: NaimProducts) : AlarmsUseCases {

    override fun getAlarms(productId: ProductId): Flow<Set<Alarm>> =
        repo.getAlarms(productId)?.observableAlarms ?: MutableStateFlow(emptySet())

    override fun get(productId: ProductId, alarm: AlarmId): Alarm? =
        repo.getAlarms(productId)?.get(alarm)

    /**
     * With no alarm model, the callback is still called with false, so a caller waiting on it
     * always gets an answer.
     */
    override fun alarmSet(productId: ProductId, preset: PresetId, onCompletion: (Boolean) -> Unit) =
        repo.getAlarms(productId)?.alarmSet(preset, onCompletion) ?: onCompletion(false)

    /**
     * This suspending form returns false when the product has no alarm model.
     */
    override suspend fun alarmSet(productId: ProductId, preset: PresetId) =
        repo.getAlarms(productId)?.alarmSet(preset) ?: false

    /**
     * Time, days, preset, volume and name are passed through unchanged, with no range checks here.
     * A product without alarms skips creation silently.
     */
    override suspend fun createAlarm(
        productId: ProductId,
        hour: Int, minute: Int,
        days: EnumSet<AlarmRepeat.Days>,
        preset: PresetId,
        volume: Int,
        name: String,
    ) = repo.getAlarms(productId)
        ?.createAlarm(hour, minute, days, preset, volume, name) ?: Unit

    /**
     * This works like createAlarm but targets an existing alarm id. With no alarm model, it
     * returns Unit and raises no error.
     */
    override suspend fun replaceAlarm(
        productId: ProductId,
        alarm: AlarmId,
        hour: Int, minute: Int,
        days: EnumSet<AlarmRepeat.Days>,
        preset: PresetId,
        volume: Int,
        name: String,
    ) = repo.getAlarms(productId)
        ?.replaceAlarm(alarm, hour, minute, days, preset, volume, name) ?: Unit

    override suspend fun deleteAlarm(productId: ProductId, alarm: AlarmId) =
        repo.getAlarms(productId)?.deleteAlarm(alarm) ?: Unit

    override suspend fun enableAlarm(productId: ProductId, alarm: AlarmId, enable: Boolean) =
        repo.getAlarms(productId)?.enableAlarm(alarm, enable) ?: Unit
}
