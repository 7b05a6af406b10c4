/*
 * Sleep-timer use cases for a product: each control call looks up the product's SleepTimerManager
 * in the repository and forwards to it, and formatTimerText turns a remaining-seconds count into a
 * clock string.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.sleeptimer.SleepTimerDetails
import com.prirador.domain.usecases.SleepTimerUseCases
import com.ralbenor.naimproduct.model.leolib.SleepTimerManager
import com.ralbenor.naimproductrepository.models.NaimProducts
import kotlinx.coroutines.flow.Flow
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class SleepTimerUseCasesImpl(
    private val repo: NaimProducts,
) : SleepTimerUseCases {

    /**
     * Throws IllegalStateException when the repository holds no manager for the product, so every
     * timer call except formatTimerText fails for such a product.
     */
    private fun getManager(productId: ProductId): SleepTimerManager {
        return checkNotNull(repo.getLeoLibSleepTimerManager(productId))
    }

    override fun getDetailsFlow(productId: ProductId): Flow<SleepTimerDetails?> {
        return getManager(productId).getDetailsFlow()
    }

    override fun getTimerFlow(productId: ProductId): Flow<Int?> {
        return getManager(productId).getTimerFlow()
    }

    override fun startTimer(productId: ProductId, duration: Int) {
        getManager(productId).startTimer(duration)
    }

    override fun stopTimer(productId: ProductId) {
        getManager(productId).stopTimer()
    }

    /**
     * Hours are not wrapped into days and appear only when above zero, while minutes and seconds
     * are reduced modulo 60 and zero-padded. For example, 3725 gives hours 1, minutes 62 % 60 = 2
     * and seconds 5, so "1:02:05". Likewise 125 gives "2:05" and 90000 gives "25:00:00".
     */
    override fun formatTimerText(remainingSeconds: Int): String {
        val duration = remainingSeconds.toDuration(DurationUnit.SECONDS)
        val hours = duration.inWholeHours
        val minutes = (duration.inWholeMinutes % 60).toInt()
        val seconds = (duration.inWholeSeconds % 60).toInt()
        val nanoseconds = (duration.inWholeNanoseconds % 1_000_000_000).toInt()
        return if (hours > 0) {
            String.format("%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%d:%02d", minutes, seconds)
        }
    }
}
