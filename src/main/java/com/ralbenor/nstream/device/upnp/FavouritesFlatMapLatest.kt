/*
 * Builds the UPnPContent listing for a favourites root from a Favourites page and emits it into a
 * collector the caller supplies. An empty page yields a single empty content. Otherwise the cached
 * artwork flows of the favourites are combined, and each time any artwork changes the whole item
 * list is rebuilt. The audio id and item type of each item are chosen from the root item.
 */
package com.ralbenor.nstream.device.upnp

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.sort.SortType
import com.prirador.domain.entities.upnp.UPnPContent
import com.prirador.domain.entities.upnp.UPnPItem
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.leolib.data.model.favourites.Favourites
import com.ralbenor.nstream.device.favourites.FavoriteIdImpl

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class FavouritesFlatMapLatest(
    private val item: UPnPItem,
    private val impl: UPnPImpl,
    private val productId: ProductId,
    private val rootItem: UPnPImpl.LeoRootItem,
    private val leoInstance: LeoInstance
) {
    suspend operator fun invoke(collector: FlowCollector<UPnPContent>, favourites: Favourites) {
        // With no favourites, a single empty content is emitted instead of combining zero flows.
        val favoriteFlow = if (favourites.favourites.isEmpty()) {
            flowOf(
                UPnPContent(
                    item = item,
                    sortType = SortType.Default,
                    totalCount = 0,
                    content = listOf()
                )
            )
        } else {
            // There is one artwork flow per favourite, in list order, so array positions line up
            // with the favourite indices used below.
            val flowArray: Array<Flow<UPnPImpl.Artwork>> = favourites.favourites
                .map { favourites ->
                    impl.cachedArtwork(productId, favourites.favouriteUssi, listOf(favourites.artwork))
                }.toTypedArray()

            // Nothing is emitted until every artwork flow has produced a value.
            val flow = combine(*flowArray) { artworkArray ->
                val artworkIndex = artworkArray
                    .mapIndexed { index, artwork ->
                        val favourite = favourites.favourites[index]
                        UPnPItem(
                            uPnPId = UPnPImpl.UPnPItemIdImpl.Leo(leoInstance),
                            audioId = when (rootItem) {
                                UPnPImpl.LeoRootItem.FavouriteAlbums -> LeoIdentifyBodger.albumId(favourite.favouriteUssi, productId)
                                UPnPImpl.LeoRootItem.FavouriteTracks -> LeoIdentifyBodger.trackId(favourite.favouriteUssi, productId)
                                UPnPImpl.LeoRootItem.FavouriteArtists -> LeoIdentifyBodger.artistId(favourite.favouriteUssi, productId)
                                else -> FavoriteIdImpl(favourite.ussi, SourceType.NAIM)
                            },
                            title = favourite.name,
                            subtitle = favourite.artist,
                            artwork = artwork.artwork,
                            type = if (rootItem == UPnPImpl.LeoRootItem.FavouriteTracks) UPnPItem.Type.Track else UPnPItem.Type.Directory
                        )
                    }
                UPnPContent(
                    item = item,
                    sortType = SortType.Default,
                    totalCount = favourites.totalCount,
                    content = artworkIndex
                )
            }
            flow
        }
        // This suspends until the chosen flow completes.
        collector.emitAll(favoriteFlow)
    }
}
