/*
 * Turns a fixed set of artwork flows into a cold UPnPContent stream for an artists listing. Each
 * collection combines the latest values of all the artwork flows. Each combined array then goes to
 * an ArtistsCombineCollector built from the constructor's item, sort, artists, instance and
 * product.
 */
package com.ralbenor.nstream.device.upnp

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.sort.SortType
import com.prirador.domain.entities.upnp.UPnPContent
import com.prirador.domain.entities.upnp.UPnPItem
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.leolib.data.model.browse.Artists

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.emitAll

class ArtistsCombineFlow(
    private val flowArray: Array<Flow<UPnPImpl.Artwork?>>,
    private val item: UPnPItem,
    private val sortType: SortType,
    private val artists: Artists,
    private val leoInstance: LeoInstance,
    private val productId: ProductId
) : Flow<UPnPContent> {
    override suspend fun collect(collector: FlowCollector<UPnPContent>) {
        collector.emitAll(
            combineTransform(
                *flowArray,
                transform = { ArtistsCombineCollector(
                    item = item,
                    sortType = sortType,
                    artists = artists,
                    leoInstance = leoInstance,
                    productId = productId
                )(this, it) }
            )
        )
    }
}
