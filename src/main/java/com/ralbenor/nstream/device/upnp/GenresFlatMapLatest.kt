/*
 * Picks the genre page flow for one Descriptors value and forwards all of its emissions to the
 * given collector. An empty descriptor list gives one empty page; otherwise one cached artwork
 * flow per descriptor is combined by GenresCombineFlow.
 */
package com.ralbenor.nstream.device.upnp

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.sort.SortType
import com.prirador.domain.entities.upnp.UPnPContent
import com.prirador.domain.entities.upnp.UPnPItem
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.leolib.data.model.browse.Descriptors

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class GenresFlatMapLatest(private val item: UPnPItem, private val impl: UPnPImpl, private val id: ProductId, private val instance : LeoInstance) {
    suspend operator fun invoke(collector: FlowCollector<UPnPContent>, descriptors: Descriptors) {
        // An empty list is answered directly with totalCount 0 so that a page is still emitted,
        // rather than depending on combining zero flows.
        val result = if (descriptors.descriptors.isEmpty()) {
            // --- emit empty case
            flowOf(UPnPContent(
                item = item,
                sortType = SortType.Default,
                totalCount = 0,
                content = listOf()
            ))
        } else {
            // The flows are created in descriptor order, which GenresCombineFlow relies on to
            // match each artwork to its descriptor by index.
            val list = descriptors.descriptors.map { impl.cachedArtwork(id, it.ussi, listOf("")) }.toTypedArray()
            GenresCombineFlow(list, item, descriptors, instance, id)
        }
        // emitAll suspends until the chosen flow completes, so this call lasts as long as the
        // combined artwork flows keep running.
        collector.emitAll(result)
    }
}
