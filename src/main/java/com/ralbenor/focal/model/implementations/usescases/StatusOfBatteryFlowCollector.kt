/*
 * Builds a StatusOfBatteryImpl from the percentage and remainingTime of each pair's BatteryStatus
 * and emits it downstream, and the pair's first element is never read.
 */
package com.ralbenor.focal.model.implementations.usescases

import com.garmevio.bluetoothheadphones.models.BatteryStatus
import com.ralbenor.focal.model.implementations.entities.StatusOfBatteryImpl
import kotlinx.coroutines.flow.FlowCollector

class StatusOfBatteryFlowCollector(private val collector: FlowCollector<StatusOfBatteryImpl>) :
    FlowCollector<Pair<*, BatteryStatus>> {
    override suspend fun emit(value: Pair<*, BatteryStatus>) =
        collector.emit(StatusOfBatteryImpl(value.second.percentage, value.second.remainingTime))
}
