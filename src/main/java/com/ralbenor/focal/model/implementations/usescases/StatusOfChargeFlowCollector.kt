/*
 * Reduces each pair's ChargeStatus to a StatusOfChargeImpl flag and emits it downstream.
 */
package com.ralbenor.focal.model.implementations.usescases

import com.garmevio.bluetoothheadphones.models.ChargeStatus
import com.ralbenor.focal.model.implementations.entities.StatusOfChargeImpl
import kotlinx.coroutines.flow.FlowCollector

class StatusOfChargeFlowCollector(private val collector: FlowCollector<StatusOfChargeImpl>) :
    FlowCollector<Pair<*, ChargeStatus>> {
    /**
     * The flag is true for CHARGING and CHARGE_FULL and false for every other ChargeStatus.
     */
    override suspend fun emit(value: Pair<*, ChargeStatus>) =
        collector.emit(
            StatusOfChargeImpl(
                (value.second == ChargeStatus.CHARGING || value.second == ChargeStatus.CHARGE_FULL)
            )
        )
}
