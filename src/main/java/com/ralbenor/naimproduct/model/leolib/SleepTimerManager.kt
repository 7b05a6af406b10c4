package com.ralbenor.naimproduct.model.leolib

import com.prirador.domain.entities.sleeptimer.SleepTimerDetails
import kotlinx.coroutines.flow.Flow

interface SleepTimerManager {
    val detailsFlow: Flow<SleepTimerDetails?>
    /**
     * timerFlow emits plain Ints and, unlike detailsFlow, never emits null.
     */
    val timerFlow: Flow<Int>

    fun startTimer(duration: Int)
    fun stopTimer()
}
