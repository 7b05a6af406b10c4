/*
 * A flow that turns one artwork flow per playlist into a stream of playlist listings. On
 * collection it builds a PlaylistsCombineTransform and combines all artwork flows, so a new
 * UPnPContent is emitted whenever any artwork changes, once every flow has produced at least one
 * value.
 */
package com.ralbenor.nstream.device.upnp

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.upnp.UPnPContent
import com.prirador.domain.entities.upnp.UPnPItem
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.leolib.data.model.playlists.Playlists
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.emitAll

@OptIn(ExperimentalStdlibApi::class)
class PlaylistsCombineFlow(
    private val flowArray: Array<Flow<UPnPImpl.Artwork>>,
    private val item: UPnPItem,
    private val playlists: Playlists,
    private val leoInstance: LeoInstance,
    private val productId: ProductId
) : Flow<UPnPContent> {
    override suspend fun collect(collector: FlowCollector<UPnPContent>) {
        // Built once per collection and reused for every combined emission.
        val transform =
            PlaylistsCombineTransform(
                item = item,
                playlists = playlists,
                leoInstance = leoInstance,
                productId = productId
            )
        // Waits until every artwork flow has emitted, then passes the latest value of each in
        // flowArray order.
        collector.emitAll(combineTransform(*flowArray) { artworks -> transform(this, artworks) })
    }
}
