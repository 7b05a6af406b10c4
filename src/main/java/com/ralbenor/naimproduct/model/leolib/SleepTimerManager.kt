/*
 * Streams nullable sleep timer details and timer value, and starts a timer for a duration or stops
 * it.
 */
package com.ralbenor.naimproduct.model.leolib

import com.prirador.domain.entities.sleeptimer.SleepTimerDetails
import kotlinx.coroutines.flow.Flow

interface SleepTimerManager {
    fun getDetailsFlow(): Flow<SleepTimerDetails?>
    fun getTimerFlow(): Flow<Int?>

    fun startTimer(duration: Int)
    fun stopTimer()
}
