/*
 * Holds one product's playlist favourites for the UI: a full list ordered through its
 * sort-and-filter config, capped lists ordered by last modification with the newest first, and a
 * lookup from a favourite to the playlist it points at.
 */
package com.ralbenor.favouritesbrowser.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.Favourited
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.Favourite
import com.prirador.domain.entities.sort.SortBy
import com.prirador.domain.entities.sort.SortDirection
import com.prirador.domain.usecases.FavouritesUseCases
import com.ralbenor.favouritesbrowser.viewmodel.delegates.SortAndFilterableImpl
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FavouritePlaylistsListViewModel(val productId: ProductId) : ViewModel(), KoinComponent {
	private val favourites: FavouritesUseCases by inject()

	private val fullList = favourites.getUserSortedPlaylists(productId)
	val playlists: LiveData<List<Favourite>> = fullList.content
	val sortAndFilterableConfig = SortAndFilterableImpl(fullList)

	fun playlists(limit: Int): LiveData<List<Favourite>> {
		val list = favourites.getPlaylists(productId, limit)
		// Playlists are ordered by modified date, not by the added date that the other favourite
		// lists use.
		list.setSortMode(SortBy.DATE_MODIFIED, SortDirection.DESCEND)
		return list.content
	}

	/**
	 * Returns null when the favourite resolves to something other than a playlist, or when
	 * getFavourited returns null, because the safe cast then yields null.
	 */
	suspend fun getPlaylist(favouriteId: FavouriteId): PlaylistId? {
		return (favourites.getFavourited(favouriteId) as? Favourited.Playlist)?.playlistId
	}

	suspend fun refreshContent() {
		favourites.refreshPlaylists(productId)
	}

	@Suppress("UNCHECKED_CAST")
	class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
		override fun <T : ViewModel> create(modelClass: Class<T>): T {
			return FavouritePlaylistsListViewModel(productId) as T
		}
	}
}
