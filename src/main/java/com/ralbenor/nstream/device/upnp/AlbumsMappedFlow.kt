/*
 * Turns each Albums value from source into one UPnPContent for the browse item this flow was built
 * with. Collection is cold: every collect call collects source again and emits one content per
 * Albums value, in the same order, with each album mapped to a directory entry.
 */
package com.ralbenor.nstream.device.upnp

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.sort.SortType
import com.prirador.domain.entities.upnp.UPnPContent
import com.prirador.domain.entities.upnp.UPnPItem
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.leolib.data.model.browse.Albums
import com.ralbenor.nstream.R
import com.ralbenor.nstream.device.upnp.UPnPImpl.UPnPItemIdImpl.Leo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AlbumsMappedFlow(
	private val source: Flow<Albums>,
	private val item: UPnPItem,
	private val sortType: SortType,
	private val leoInstance: LeoInstance,
	private val productId: ProductId
) : Flow<UPnPContent> {
	override suspend fun collect(collector: FlowCollector<UPnPContent>) {
		source.collect { albums ->
			collector.emit(UPnPContent(
				item = item,
				sortType = sortType,
				totalCount = albums.totalCount,
				content = albums.albums.map {
					UPnPItem(
						title = it.name,
						subtitle = it.artistName,
						artwork = listOf(it.artwork),
						type = UPnPItem.Type.Directory,
						placeholder = R.drawable.ui_placeholder__browse_lists_track,
						uPnPId = Leo(leoInstance),
						audioId = LeoIdentifyBodger.albumId(it.ussi, productId)
					) }
			))
		}
	}
}
