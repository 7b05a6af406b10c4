/*
 * Builds the content flow for one item. It emits a loading placeholder first, then the children
 * already in hand, then further pages from downloadChild. totalCount is shared with the page
 * collector, which overwrites it with each page's reported total.
 */
package com.ralbenor.nstream.device.upnp

import com.prirador.domain.entities.sort.SortType
import com.prirador.domain.entities.upnp.UPnPContent
import com.prirador.domain.entities.upnp.UPnPItem
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class UPnPImplUPnPFlow1(

    private val item: UPnPItem,
    private val totalCount: Ref.IntRef,
    private val content: List<UPnPItem>,
    private val upnp: UPnPImpl,
    private val child: UPnPChild,

    ) {
    suspend operator fun invoke(collector: FlowCollector<UPnPContent>) {
        // The placeholder goes out before any download, with an empty list and a count of 0.
        collector.emit(
            UPnPContent(
                item = item, sortType = SortType.Server, totalCount = 0,
                content = emptyList(), loading = true
            )
        )
        // A holder is used so the page collector can replace the accumulated content after each
        // page.
        val uPnPContent = Ref.ObjectRef<UPnPContent>()
        uPnPContent.element = UPnPContent(
            item = item,
            sortType = SortType.Server,
            totalCount = totalCount.element,
            content = content
        )
        // A count of -1 skips this emit and always triggers a download.
        if (totalCount.element != -1) {
            collector.emit(uPnPContent.element!!)
        }
        // With a total of 50 and 20 children in hand, downloading resumes at child 20. With 50 of
        // 50 nothing is fetched.
        if (totalCount.element == -1 || content.size < totalCount.element) {
            // download the remaining children
            upnp.downloadChild(
                child = child,
                currentChildCount = content.size
            ).collect(UPnPImplUPnPFlow11<Any?>(totalCount, uPnPContent, upnp, collector))
        }
    }
}
