/*
 * Forwards each emitted UPnPContent to the downstream collector unchanged, with no filtering or
 * transformation.
 */
package com.ralbenor.nstream.device.upnp

import com.prirador.domain.entities.upnp.UPnPContent
import kotlinx.coroutines.flow.FlowCollector

internal class LoadingFlowCollector<T>(private val downstream: FlowCollector<UPnPContent>) :
    FlowCollector<UPnPContent> {
    override suspend fun emit(value: UPnPContent) {
        downstream.emit(value)
    }
}
