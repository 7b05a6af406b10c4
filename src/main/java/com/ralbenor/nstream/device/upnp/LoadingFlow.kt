/*
 * Wraps a content flow so collectors first get an empty placeholder marked as loading, then every
 * value the wrapped flow emits.
 */
package com.ralbenor.nstream.device.upnp

import com.prirador.domain.entities.sort.SortType
import com.prirador.domain.entities.upnp.UPnPContent
import com.prirador.domain.entities.upnp.UPnPItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LoadingFlow(private val item: UPnPItem, private val flow: Flow<UPnPContent>) {
    suspend operator fun invoke(collector: FlowCollector<UPnPContent>) {
        val loadingContent =
            UPnPContent(
                item = item,
                sortType = SortType.Server,
                totalCount = 0,
                content = emptyList(),
                loading = true
            )
        // Emitted before collecting, so the loading state shows even while the upstream flow has
        // produced nothing yet.
        collector.emit(loadingContent)
        flow.collect(LoadingFlowCollector<UPnPContent>(collector))
    }
}
