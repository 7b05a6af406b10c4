/*
 * Presents a library State flow as a DiscoveryConnectionStatus flow; each collection starts a new
 * collection of the source through a ConnectionStatusCollector wrapping the caller's collector.
 */
package com.ralbenor.focal.model.implementations.usescases

import com.garmevio.bluetoothheadphones.models.State
import com.prirador.domain.entities.focal.DiscoveryConnectionStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConnectionStatusFlow(private val source: Flow<State>) : Flow<DiscoveryConnectionStatus> {
    override suspend fun collect(collector: FlowCollector<DiscoveryConnectionStatus>) {
        source.collect(ConnectionStatusCollector(collector))
    }
}
