/*
 * Keeps a local cache of Leo alarm objects keyed by their ussi and republishes it as a set of
 * Alarm values through observableAlarms. Changes to the Leo alarm list arrive through observe and
 * ensureComplete. They are reconciled under a mutex on the io dispatcher, and each new alarm is
 * fully loaded before it is cached and watched. Every change ends in updateAlarms(), which
 * rebuilds the public set and signals alarmsSet so that waiters in alarmSet can go on. Create,
 * replace, delete and enable wrap the callback-based Leo calls in coroutines.
 */
package com.ralbenor.naimproduct.implementations.alarms

import android.os.Parcelable
import com.prirador.domain.entities.alarms.Alarm
import com.prirador.domain.entities.alarms.AlarmRepeat
import com.prirador.domain.entities.ids.AlarmId
import com.prirador.domain.entities.ids.PresetId
import com.ralbenor.leo.LeoAlarm
import com.ralbenor.leo.LeoAlarms
import com.ralbenor.naimproduct.implementations.AlarmImpl
import com.ralbenor.naimproduct.model.Alarms
import java.util.EnumSet
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.parcelize.Parcelize
import timber.log.Timber

class AlarmsImpl(private val alarms: LeoAlarms,
                 private val modelScope: CoroutineScope,
                 private val defaultDispatcher: CoroutineDispatcher,
                 private val ioDispatcher: CoroutineDispatcher) : Alarms {

    override val observableAlarms = MutableStateFlow(setOf<Alarm>())

    /**
     * Keyed by AlarmIdentity built from each alarm's ussi. Callers read it while the io coroutine
     * writes it, hence the concurrent map.
     */
    private val _alarms = ConcurrentHashMap<AlarmId, LeoAlarm>()
    /**
     * Replay of 1 means that once a publish has happened, later first() calls return at once.
     */
    private val alarmsSet = MutableSharedFlow<Boolean>(1)

    /**
     * Serialises reconciliation passes so that two overlapping list updates cannot both treat the
     * same id as new.
     */
    private val updateMutex = Mutex()

    init {
        // Both the change observer and the completion request feed the same reconciliation; errors
        // and null lists are ignored.
        alarms.observe { leoAlarms, error ->
            if (error == null && leoAlarms != null)
                updateAlarms(leoAlarms)
        }
        alarms.ensureComplete { _, error ->
            if (error == null)
                updateAlarms(alarms)
        }
    }

    override fun get(alarm: AlarmId): Alarm? {
        // An unknown id yields null.
        val alarm_ = _alarms[alarm] ?: return null

        val id = AlarmIdentity(alarm_.ussi)
        return AlarmImpl(id, alarm_)
    }

    override fun alarmSet(presetId: PresetId, onCompletion: (Boolean) -> Unit) {
        // Runs the suspending variant in modelScope and hands its result to onCompletion there.
        modelScope.launch {
            onCompletion(alarmSet(presetId))
        }
    }

    override suspend fun alarmSet(presetId: PresetId): Boolean {
        // Suspends until the first publish of the alarm set, then checks whether any alarm uses
        // this preset as its source.
        alarmsSet.first()
        return observableAlarms.value.any { it.source == presetId }
    }

    private fun updateAlarms(alarms: LeoAlarms) {
        modelScope.launch(ioDispatcher) { updateMutex.withLock {
            // Example: cached {a,b} and list {b,c} give newAlarms [c] and removed {a}.
            val availableAlarms = alarms.childrenList.map { AlarmIdentity(it.ussi) }
            val newAlarms = availableAlarms.filter { !_alarms.containsKey(it) }
            val removed = _alarms.filterKeys { !availableAlarms.contains(it) }

            val alarmsListStatuses = newAlarms.map {
                val alarm = LeoAlarm(it.value, "", alarms.productItem)
                // coroutineScope waits for its async child, so new alarms load one after another;
                // awaitAll only collects results that are already finished.
                coroutineScope { async { alarm.awaitComplete() } }
            }.awaitAll()

            // Failed loads are dropped and stay uncached, so a later list update sees them as new
            // again.
            alarmsListStatuses.filter { it.isSuccess }.map { it.getOrThrow() }.forEach { alarm ->
                _alarms[AlarmIdentity(alarm.ussi)] = alarm
                // Each cached alarm republishes the set whenever it changes.
                alarm.observe { _, error ->
                    if (error == null)
                        updateAlarms()
                }
            }

            // Clearing the listener stops a removed alarm from triggering further republishes.
            removed.keys.forEach { _alarms.remove(it)?.clearChangeListener() }

            // Publishes even when nothing changed, which also releases alarmSet waiters on the
            // first pass.
            updateAlarms()
        } }
    }

    override suspend fun createAlarm(hour: Int,
                                     minute: Int,
                                     days: EnumSet<AlarmRepeat.Days>,
                                     preset: PresetId,
                                     volume: Int,
                                     name: String) {
        suspendCancellableCoroutine<Unit> {
            // Resumes with Unit on error too; a failure is only logged, so the caller cannot tell
            // it from success.
            alarms.createAlarm(name, preset.value, volume, hour, minute, parseDaysForLeoApi(days)) { _, error ->
                if (error != null) {
                    Timber.v("Failed to create alarm: ${error.localizedMessage}")
                }
                it.resume(Unit)
            }
        }
    }

    override suspend fun replaceAlarm(alarm: AlarmId,
                                      hour: Int,
                                      minute: Int,
                                      days: EnumSet<AlarmRepeat.Days>,
                                      preset: PresetId,
                                      volume: Int,
                                      name: String) {

        // Delete runs before create. join makes the caller wait for both. A failed delete skips
        // the create; an unknown id skips the delete, but the create still runs.
        modelScope.launch(ioDispatcher) {
            if (_alarms[alarm]?.awaitDelete()?.isFailure != true)
                createAlarm(hour, minute, days, preset, volume, name)
        }.join()
    }

    override suspend fun deleteAlarm(alarm: AlarmId) {
        // An unknown id returns silently, and the delete Result is discarded.
        val _alarm = _alarms[alarm] ?: return
        _alarm.awaitDelete()
    }

    override suspend fun enableAlarm(alarm: AlarmId, enabled: Boolean) {
        // As with delete, an unknown id is ignored and the Result is dropped.
        val _alarm = _alarms[alarm] ?: return
        _alarm.awaitEnable(enabled)
    }

    internal fun updateAlarms() {
        modelScope.launch(defaultDispatcher) {
            // Each call snapshots the whole map in its own coroutine on the default dispatcher.
            observableAlarms.value = _alarms.map {
                AlarmImpl(it.key, it.value)
            }.toSet()

            // The emitted value carries no meaning; it only marks that a publish happened.
            alarmsSet.tryEmit(true)
        }
    }

    // Bitmask of repeat days: Monday is bit 0 through Sunday bit 6
    private fun parseDaysForLeoApi(days: EnumSet<AlarmRepeat.Days>): Int {
        // Example: Monday, Wednesday and Sunday give 1 | 4 | 64 = 69.
        var daysInt = 0

        if (days.contains(AlarmRepeat.Days.MONDAY)) daysInt = daysInt or 1
        if (days.contains(AlarmRepeat.Days.TUESDAY)) daysInt = daysInt or (1 shl 1)
        if (days.contains(AlarmRepeat.Days.WEDNESDAY)) daysInt = daysInt or (1 shl 2)
        if (days.contains(AlarmRepeat.Days.THURSDAY)) daysInt = daysInt or (1 shl 3)
        if (days.contains(AlarmRepeat.Days.FRIDAY)) daysInt = daysInt or (1 shl 4)
        if (days.contains(AlarmRepeat.Days.SATURDAY)) daysInt = daysInt or (1 shl 5)
        if (days.contains(AlarmRepeat.Days.SUNDAY)) daysInt = daysInt or (1 shl 6)

        return daysInt
    }

    /**
     * A data class, so equality is by value and it works as a map key; Parcelize lets it be passed
     * in a Parcel.
     */
    @Parcelize
    data class AlarmIdentity constructor(override val value: String) : AlarmId, Parcelable

    /**
     * Turns the completion callback into a Result: the error as a failure, otherwise the alarm
     * itself.
     */
    private suspend fun LeoAlarm.awaitComplete(): Result<LeoAlarm> {
        return suspendCancellableCoroutine {
            ensureComplete { _, error ->
                if (error != null)
                    it.resume(Result.failure(error))
                else
                    it.resume(Result.success(this))
            }
        }
    }

    /**
     * Success carries true; any error from delete becomes a failure.
     */
    private suspend fun LeoAlarm.awaitDelete(): Result<Boolean> {
        return suspendCancellableCoroutine {
            delete { _, error ->
                if (error != null)
                    it.resume(Result.failure(error))
                else
                    it.resume(Result.success(true))
            }
        }
    }

    /**
     * Same pattern as awaitDelete, for enabling or disabling.
     */
    private suspend fun LeoAlarm.awaitEnable(enabled: Boolean): Result<Boolean> {
        return suspendCancellableCoroutine {
            enableAlarm(enabled) { _, error ->
                if (error != null)
                    it.resume(Result.failure(error))
                else
                    it.resume(Result.success(true))

            }
        }
    }
}
