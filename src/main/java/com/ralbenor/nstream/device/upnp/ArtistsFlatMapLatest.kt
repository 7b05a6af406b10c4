/*
 * Turns one Artists result into a stream of UPnPContent emitted into the caller's collector. An
 * empty result emits a single empty page. Otherwise each artist gets its own cached-artwork flow,
 * and all of those flows are handed on together as an ArtistsCombineFlow.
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
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class ArtistsFlatMapLatest(
	private val item: UPnPItem,
	private val sortType: SortType,
	private val upnp: UPnPImpl,
	private val productId: ProductId,
	private val leoInstance: LeoInstance
) {
	suspend operator fun invoke(
		collector: FlowCollector<UPnPContent>,
		artists: Artists
	) {
		// The empty case emits totalCount 0 even if artists.totalCount reports more.
		collector.emitAll(if (artists.artists.isEmpty()) flowOf(
			UPnPContent(
				item = item,
				sortType = sortType,
				totalCount = 0,
				content = listOf()
			)
		)
		else artists.artists.map {
			// Flows are built in artist order, so index i belongs to artist i, which matches the
			// index pairing in ArtistsCombineCollector.
			upnp.cachedArtwork(
				productId,
				it.ussi,
				listOf(it.artwork)
			)
		}.toList().let { streams ->
			ArtistsCombineFlow(
				flowArray = streams.toTypedArray<Flow<UPnPImpl.Artwork?>>(), item, sortType, artists, leoInstance, productId
			)
		})
	}
}
