/*
 * Handles each downloaded page of children. It merges the page into the accumulated content
 * through addChildren, stores the result in the shared holder and re-emits it downstream.
 */
package com.ralbenor.nstream.device.upnp

import com.prirador.domain.entities.upnp.UPnPContent
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class UPnPImplUPnPFlow11<T>(

    private val totalCount: Ref.IntRef,
    private val uPnPContent: Ref.ObjectRef<UPnPContent>,
    private val upnp: UPnPImpl,
    private val downstream: FlowCollector<UPnPContent>,

    ) : FlowCollector<UPnPImpl.UPnPList> {
    override suspend fun emit(value: UPnPImpl.UPnPList) {
        // The shared total is overwritten with the latest page's reported count.
        totalCount.element = value.totalCount
        uPnPContent.element =
            upnp.addChildren(uPnPContent.element, value.children)
        downstream.emit(uPnPContent.element)
    }
}
