/*
 * Builds one UPnPContent from an Artists result and an array of resolved artworks, and emits it to
 * the given collector. Each call emits exactly once.
 */
package com.ralbenor.nstream.device.upnp

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.sort.SortType
import com.prirador.domain.entities.upnp.UPnPContent
import com.prirador.domain.entities.upnp.UPnPItem
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.leolib.data.model.browse.Artists
import com.ralbenor.nstream.device.upnp.UPnPImpl.Artwork
import com.ralbenor.nstream.device.upnp.UPnPImpl.UPnPItemIdImpl.Leo
import kotlinx.coroutines.flow.FlowCollector

internal class ArtistsCombineCollector(
	private val item: UPnPItem,
	private val sortType: SortType,
	private val artists: Artists,
	private val leoInstance: LeoInstance,
	private val productId: ProductId,
) {
	suspend operator fun invoke(
		collector: FlowCollector<UPnPContent>,
		artworks: Array<Artwork?>
	) {
		collector.emit(
			UPnPContent(
				item = item,
				sortType = sortType,
				totalCount = artists.totalCount,
				content = artworks.mapIndexed { index, artwork ->
					artists.artists[index].run artist@{
						UPnPItem(
							uPnPId = Leo(leoInstance),
							audioId = LeoIdentifyBodger.artistId(ussi, productId),
							title = name,
							artwork = artwork!!.artwork,
							type = UPnPItem.Type.Directory
						)
					}
				}
			)
		)
	}
}
