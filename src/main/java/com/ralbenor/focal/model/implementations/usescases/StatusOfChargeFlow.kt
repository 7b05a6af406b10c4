/*
 * Converts a flow of pairs holding a ChargeStatus into a flow of StatusOfChargeImpl, routing every
 * upstream value through a new StatusOfChargeFlowCollector for each collect call.
 */
package com.ralbenor.focal.model.implementations.usescases

import com.garmevio.bluetoothheadphones.models.ChargeStatus
import com.ralbenor.focal.model.implementations.entities.StatusOfChargeImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StatusOfChargeFlow(private val upstream: Flow<Pair<*, ChargeStatus>>) :
    Flow<StatusOfChargeImpl> {
    override suspend fun collect(collector: FlowCollector<StatusOfChargeImpl>) = upstream.collect(
        StatusOfChargeFlowCollector(
            collector
        )
    )
}
