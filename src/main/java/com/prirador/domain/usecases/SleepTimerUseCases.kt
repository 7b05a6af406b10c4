/*
 * Observes sleep-timer details and remaining time for a product as nullable Flows. It starts and
 * stops the timer, and formats a remaining-seconds count as text.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.sleeptimer.SleepTimerDetails

import kotlinx.coroutines.flow.Flow

interface SleepTimerUseCases {

    fun getDetailsFlow(productId: ProductId): Flow<SleepTimerDetails?>

    fun getTimerFlow(productId: ProductId): Flow<Int?>

    fun formatTimerText(remainingSeconds: Int): String

    fun startTimer(productId: ProductId, duration: Int)

    fun stopTimer(productId: ProductId)
}
