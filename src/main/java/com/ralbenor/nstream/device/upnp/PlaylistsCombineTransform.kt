/*
 * Builds one playlist listing from a snapshot of artworks and emits it under the parent item. Each
 * artwork is paired with the playlist at the same index, and each pair becomes a directory item.
 */
package com.ralbenor.nstream.device.upnp

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.sort.SortType
import com.prirador.domain.entities.upnp.UPnPContent
import com.prirador.domain.entities.upnp.UPnPItem
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.leolib.data.model.playlists.Playlists
import kotlinx.coroutines.flow.FlowCollector

@OptIn(ExperimentalStdlibApi::class)
class PlaylistsCombineTransform(
    private val item: UPnPItem,
    private val playlists: Playlists,
    private val leoInstance: LeoInstance,
    private val productId: ProductId
) {
    @Suppress("BlockingMethodInNonBlockingContext")
    suspend operator fun invoke(
        collector: FlowCollector<UPnPContent>,
        artworks: Array<UPnPImpl.Artwork>
    ) {
        // artworks[i] belongs to playlists.playlists[i], so an artworks array longer than the
        // playlist list would throw. PlaylistsFlatMapLatest creates exactly one flow per playlist,
        // so the sizes match.
        val contentList =
            artworks
                .mapIndexed { index, artwork ->
                    val item = playlists.playlists[index]
                    // Each entry points at the Leo instance, and its audio id is derived from the
                    // playlist ussi and the product id.
                    UPnPItem(
                        uPnPId = UPnPImpl.UPnPItemIdImpl.Leo(leoInstance),
                        audioId = LeoIdentifyBodger.playlistId(
                            ussi = item.ussi,
                            productId = productId
                        ),
                        title = item.name,
                        artwork = artwork.artwork,
                        type = UPnPItem.Type.Directory
                    )
                }
        // this.item is the parent listing, because item inside the lambda above means the
        // playlist.
        val content =
            UPnPContent(
                item = this.item,
                sortType = SortType.Default,
                totalCount = playlists.totalCount,
                content = contentList
            )
        collector.emit(content)
    }
}
