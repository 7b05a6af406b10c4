/*
 * Converts a flow of pairs holding a BatteryStatus into a flow of StatusOfBatteryImpl, and each
 * collect call subscribes upstream again through a fresh StatusOfBatteryFlowCollector that wraps
 * the caller's collector.
 */
package com.ralbenor.focal.model.implementations.usescases

import com.garmevio.bluetoothheadphones.models.BatteryStatus
import com.ralbenor.focal.model.implementations.entities.StatusOfBatteryImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StatusOfBatteryFlow(private val upstream: Flow<Pair<*, BatteryStatus>>) :
    Flow<StatusOfBatteryImpl> {
    override suspend fun collect(collector: FlowCollector<StatusOfBatteryImpl>) = upstream.collect(
        StatusOfBatteryFlowCollector(
            collector
        )
    )
}
