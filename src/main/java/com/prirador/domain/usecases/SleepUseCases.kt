/*
 * Reads a product's sleep settings as a nullable Flow, and starts or stops sleep with
 * non-suspending calls.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.settings.SleepSettings

import kotlinx.coroutines.flow.Flow

interface SleepUseCases {

    fun getSleepSettings(productId: ProductId): Flow<SleepSettings?>

    fun startSleep(productId: ProductId, duration: Int)

    fun stopSleep(productId: ProductId)
}
