/*
 * From each UPnPContent emitted upstream, picks the device id whose child history shares this
 * history's uuid and passes it downstream.
 */
package com.ralbenor.nstream.device.upnp

import com.prirador.domain.entities.upnp.UPnPContent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CurrentPathMapNotNullFlow(
    private val flow: Flow<UPnPContent>,
    private val history: UPnPHistory
) : Flow<UPnPImpl.UPnPItemIdImpl.UPnPDevice> {
    override suspend fun collect(collector: FlowCollector<UPnPImpl.UPnPItemIdImpl.UPnPDevice>) {
        flow.collect { content ->
            // Only the first device whose child history matches is emitted
            for (item in content.content) {
                val id = item.uPnPId
                if (id is UPnPImpl.UPnPItemIdImpl.UPnPDevice && id.child.history.uuid == history.uuid) {
                    collector.emit(id)
                    // This returns only from the lambda for the current emission, so later
                    // contents are still collected; a content with no match emits nothing.
                    return@collect
                }
            }
        }
    }
}
