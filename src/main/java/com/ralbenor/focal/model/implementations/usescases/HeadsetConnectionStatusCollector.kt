/*
 * Wraps a downstream DiscoveryConnectionStatus collector for headset state: each incoming library
 * State is translated and forwarded immediately, one emission per input, in arrival order.
 */
package com.ralbenor.focal.model.implementations.usescases

import com.garmevio.bluetoothheadphones.models.State
import com.prirador.domain.entities.focal.DiscoveryConnectionStatus

import kotlinx.coroutines.flow.FlowCollector

class HeadsetConnectionStatusCollector(
    private val collector: FlowCollector<DiscoveryConnectionStatus>
) : FlowCollector<State> {
    override suspend fun emit(value: State) {
        // Mapping matches ConnectionStatusCollector: four named states map directly and any other
        // value becomes DISCONNECTED.
        val convertedValue = when(value) {
            State.CONNECTED ->  DiscoveryConnectionStatus.CONNECTED
            State.CONNECTING ->  DiscoveryConnectionStatus.CONNECTING
            State.DISCONNECTING ->  DiscoveryConnectionStatus.DISCONNECTING
            State.DISCONNECTED ->  DiscoveryConnectionStatus.DISCONNECTED
            else -> DiscoveryConnectionStatus.DISCONNECTED
        }
        collector.emit(convertedValue)
    }

}
