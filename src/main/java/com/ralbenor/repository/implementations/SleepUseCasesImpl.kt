/*
 * Sleep use cases that look up a Sleep object for the product and forward to it, tolerating its
 * absence instead of throwing: reads fall back to a default settings flow, and start and stop
 * calls become no-ops.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.settings.SleepSettings
import com.prirador.domain.usecases.SleepUseCases
import com.ralbenor.naimproduct.model.Sleep
import com.ralbenor.naimproductrepository.models.NaimProducts
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.Date

class SleepUseCasesImpl(private val repository: NaimProducts): SleepUseCases {

    override fun getSleepSettings(productId: ProductId): Flow<SleepSettings> {
        // Without a Sleep, this returns a new MutableStateFlow holding inactive settings with zero
        // duration and the current time. Nothing ever updates that flow, and each call builds a
        // fresh one.
        return repository.getSleepForDevice(productId)?.sleepSettings ?: MutableStateFlow(object : SleepSettings {
            override val durationSeconds = 0
            override val isActive = false
            override val sleepTime = Date()
        })
    }

    override fun stopSleep(productId: ProductId) {
        repository.getSleepForDevice(productId)?.stopSleep()
    }

    override fun startSleep(productId: ProductId, duration: Int) {
        repository.getSleepForDevice(productId)?.startSleep(duration)
    }
}
