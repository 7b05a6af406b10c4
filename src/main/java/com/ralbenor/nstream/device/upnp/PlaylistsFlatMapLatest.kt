/*
 * Turns one Playlists result into a flow of listings and emits all of it into the collector. An
 * empty result yields a single empty listing with totalCount 0. Otherwise each playlist gets a
 * cached artwork flow keyed by product id and ussi, and PlaylistsCombineFlow merges these flows
 * into listings that update as artwork arrives.
 */
package com.ralbenor.nstream.device.upnp

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.sort.SortType
import com.prirador.domain.entities.upnp.UPnPContent
import com.prirador.domain.entities.upnp.UPnPItem
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.leolib.data.model.playlists.Playlists
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

@Suppress("BlockingMethodInNonBlockingContext")
class PlaylistsFlatMapLatest(
    private val item: UPnPItem,
    private val impl: UPnPImpl,
    private val productId: ProductId,
    private val leoInstance: LeoInstance
) {
    suspend operator fun invoke(collector: FlowCollector<UPnPContent>, playlists: Playlists) {
        val flow =
            if (playlists.playlists.isEmpty()) {
                flowOf(
                    UPnPContent(
                        item = item,
                        sortType = SortType.Default,
                        totalCount = 0,
                        content = emptyList()
                    )
                )
            } else {
                playlists.playlists
                    .map { root ->
                        impl.cachedArtwork(productId = productId, uSSI = root.ussi, aws = listOf(""))
                    }
                    .toTypedArray()
                    .let { flows ->
                        PlaylistsCombineFlow(
                            flowArray = flows,
                            item = item,
                            playlists = playlists,
                            leoInstance = leoInstance,
                            productId = productId
                        )
                    }
            }
        // Suspends until the chosen flow completes.
        collector.emitAll(flow)
    }
}
