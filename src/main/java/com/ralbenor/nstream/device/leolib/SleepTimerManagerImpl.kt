/*
 * Exposes the device's sleep timer as flows and sends start and stop commands to it. The details
 * flow turns each alarm-details update into SleepTimerDetails, and emits null on an error. The
 * timer flow also merges in a local countdown, so collectors get a value each second between
 * device updates. Remaining time is measured against an estimate of the product's clock, using an
 * offset to the system clock that is fetched once and then cached.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.sleeptimer.SleepTimerDetails
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.naimproduct.model.leolib.SleepTimerManager
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SleepTimerManagerImpl(
    private val leoInstance: LeoInstance,
    private val modelScope: CoroutineScope
) : SleepTimerManager {
    override fun getDetailsFlow(): Flow<SleepTimerDetails?> = merge(
        leoInstance.alarmsDetails.flow.map{ details ->
            SleepTimerDetails(
                isActive = details.sleepActive,
                initialDurationMinutes = details.sleepPeriod,
                remainingSeconds = details.sleepEndTime?.let { getRemainingSeconds(it) } ?: 0,
            )
        },
        leoInstance.alarmsDetails.errorFlow.map { null }
    )

    private suspend fun getRemainingSeconds(endTime: Date): Int {
        val timeNow = getProductTimeMillis()
        // Integer division truncates: an end time 90,500 ms ahead gives 90, and an end time
        // already past gives a negative value.
        val delta = (endTime.time - timeNow)/1000
        return delta.toInt()
    }

    private suspend fun getProductTimeMillis(): Long {
        val systemTimeMillis = System.currentTimeMillis()
        val systemToProductOffset = getSystemToProductTimeOffset()
        return systemTimeMillis + systemToProductOffset
    }
    private var productToSystemTimeOffset: Long? = null
    private suspend fun getSystemToProductTimeOffset(): Long {
        productToSystemTimeOffset?.let {
            return it
        }
        // If the body or its dateTime is missing, the local time is used, so the offset is about
        // 0, and that value is cached as well.
        val productNow = leoInstance.systemAPI.dateTime().body()?.dateTime?:Date()
        val offset = productNow.time - System.currentTimeMillis()
        productToSystemTimeOffset = offset
        return(offset)
    }

    /**
     * This is a function, so localTimerFlow (declared below) is initialised by the time it is called.
     * Each call builds a new merged flow.
     */
    override fun getTimerFlow(): Flow<Int?> = merge(
        leoInstance.alarmsDetails.flow.map { details ->
            val remainingSeconds = details.sleepEndTime?.let { getRemainingSeconds(it) }
            // Each device update restarts the local countdown from the device's value.
            if (details.sleepActive && remainingSeconds != null) {
                startLocalTimer(remainingSeconds)
                remainingSeconds
            } else {
                stopLocalTimer()
                null
            }
        },
        leoInstance.alarmsDetails.errorFlow.map {
            stopLocalTimer()
            null
        },
        localTimerFlow

    )

    private val localTimerFlow = MutableStateFlow<Int?>(null)
    private var localTimerJob: Job? = null

    private fun startLocalTimer(initialRemainingSeconds: Int) {
        // Cancelling first means only one ticking coroutine is left running.
        localTimerJob?.cancel()
        localTimerFlow.value = initialRemainingSeconds

        localTimerJob = modelScope.launch {
            // The loop stops on null or at 0, so starting at 3 emits 2, 1 and 0 over three
            // seconds.
            while (true) {
                when {
                    (localTimerFlow.value ?: 0) <= 0 -> break
                    else -> {
                        delay(1000)
                        localTimerFlow.update { it?.minus(1) }
                    }
                }
            }
        }
    }

    private fun stopLocalTimer() {
        localTimerJob?.cancel()
        localTimerFlow.value = null
    }

    override fun startTimer(duration: Int) {
        // The local countdown starts only when a later device update reports the timer as active.
        this.modelScope.launch{ leoInstance.alarmsAPI.sleep(duration)}
    }

    override fun stopTimer() {
        // The local value is cleared at once, before the device acts on the stop command.
        stopLocalTimer()
        this.modelScope.launch{ leoInstance.alarmsAPI.stopSleep()}
    }
}
