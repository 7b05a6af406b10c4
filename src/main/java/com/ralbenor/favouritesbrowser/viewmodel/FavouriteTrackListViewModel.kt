/*
 * Gives the UI one product's favourite tracks as LiveData. Each item becomes a playable favourite,
 * using the player's verdict for this product and that track's audio modes. The user-sorted full
 * list is fetched at construction and feeds both tracks and the sort-and-filter wrapper.
 * tracks(limit) builds a separate newest-added-first list on each call.
 */
package com.ralbenor.favouritesbrowser.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.Favourite
import com.prirador.domain.entities.sort.SortBy
import com.prirador.domain.entities.sort.SortDirection
import com.prirador.domain.usecases.FavouritesUseCases
import com.prirador.domain.usecases.PlayerUseCases
import com.ralbenor.favouritesbrowser.viewmodel.delegates.SortAndFilterableImpl
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class FavouriteTrackListViewModel(val productId: ProductId): ViewModel(), KoinComponent {
    class Factory(private val productId: ProductId): ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T = FavouriteTrackListViewModel(productId) as T
    }

    private val favourites: FavouritesUseCases by inject()
    private val player: PlayerUseCases by inject()
    /**
     * Reads the injected favourites delegate during construction, so the injected properties must
     * stay declared above it.
     */
    private val fullList = favourites.getUserSortedTracks(productId)

    /**
     * Playability is worked out again for every item each time the source list emits, so it
     * follows the latest content and audio modes.
     */
    val tracks = fullList.content.map { list ->
        list.map { it.toPlayableFavourite(player.playable(productId, it.audioModes)) }
    }
    val sortAndFilterableConfig = SortAndFilterableImpl(fullList)

    fun tracks(limit: Int): LiveData<List<Favourite>>{
        val tracks = favourites.getTracks(productId, limit)
        tracks.setSortMode(SortBy.DATE_ADDED, SortDirection.DESCEND)
        // Each call returns a new mapped LiveData that only runs its transform while it is
        // observed.
        return tracks.content.map{ list ->
            list.map{ it.toPlayableFavourite(player.playable(productId, it.audioModes))}}
    }

    /**
     * Suspends until the track refresh returns; it must be called from a coroutine.
     */
    suspend fun refreshContent(){
        favourites.refreshTracks(productId)
    }
}
