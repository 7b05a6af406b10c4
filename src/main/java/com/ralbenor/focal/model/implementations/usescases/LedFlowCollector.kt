/*
 * Forwards downstream a Led chosen from each pair's LedState and ignores the pair's first element.
 */
package com.ralbenor.focal.model.implementations.usescases

import com.garmevio.bluetoothheadphones.models.LedState
import com.prirador.domain.entities.focal.Led
import kotlinx.coroutines.flow.FlowCollector

class LedFlowCollector(private val collector: FlowCollector<Led>) :
    FlowCollector<Pair<*, LedState>> {
    override suspend fun emit(value: Pair<*, LedState>) {
        // DISABLE and DIMMED map by name, and any other state falls back to Led.DEFAULT.
        val led: Led = when (value.second) {
            LedState.DISABLE -> Led.DISABLE
            LedState.DIMMED -> Led.DIMMED
            else -> Led.DEFAULT
        }
        collector.emit(led)
    }
}
