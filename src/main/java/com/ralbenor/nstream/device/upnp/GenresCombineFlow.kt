/*
 * Turns a set of per-genre artwork flows into a stream of genre pages. Whenever any artwork flow
 * emits, the latest artwork from every flow is paired by position with its descriptor, and the
 * results are wrapped into one UPnPContent that goes to the collector.
 */
package com.ralbenor.nstream.device.upnp

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.sort.SortType
import com.prirador.domain.entities.upnp.UPnPContent
import com.prirador.domain.entities.upnp.UPnPItem
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.leolib.data.model.browse.Descriptors

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class GenresCombineFlow(
    private val flowArray: Array<Flow<UPnPImpl.Artwork>>,
    private val item: UPnPItem,
    private val descriptors: Descriptors,
    private val instance: LeoInstance,
    private val id: ProductId
) : Flow<UPnPContent> {
    override suspend fun collect(collector: FlowCollector<UPnPContent>) {
        // combine produces a page only once every flow in the array has emitted, then rebuilds the
        // whole page on each later artwork change, so one slow artwork flow holds back every
        // genre.
        combine(flowArray.asIterable()) { upnpItemArray ->
            val page = upnpItemArray.mapIndexed { i, artwork ->
                val descriptor = descriptors.descriptors[i]
                UPnPItem(
                    uPnPId = UPnPImpl.UPnPItemIdImpl.Leo(instance),
                    audioId = LeoIdentifyBodger.genreId(descriptor.ussi, id),
                    title = descriptor.name,
                    artwork = artwork.artwork,
                    type = UPnPItem.Type.Other
                )
            }

            UPnPContent(
                item = item, /* item of interest */
                sortType = SortType.Default,
                totalCount = descriptors.totalCount, /* the total count according to `descriptors` */
                content = page
            )
        }.collect(collector)
    }
}
