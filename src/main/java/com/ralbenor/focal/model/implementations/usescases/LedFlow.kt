/*
 * Adapts a flow of pairs carrying a LedState into a flow of Led, and each collect wraps the
 * caller's collector in a new LedFlowCollector.
 */
package com.ralbenor.focal.model.implementations.usescases

import com.garmevio.bluetoothheadphones.models.LedState
import com.prirador.domain.entities.focal.Led
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LedFlow(private val upstream: Flow<Pair<*, LedState>>) : Flow<Led> {
    override suspend fun collect(collector: FlowCollector<Led>) = upstream.collect(
        LedFlowCollector(collector)
    )
}
