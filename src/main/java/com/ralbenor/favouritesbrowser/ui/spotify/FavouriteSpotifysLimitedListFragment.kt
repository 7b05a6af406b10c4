package com.ralbenor.favouritesbrowser.ui.spotify

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.media.Favourite
import com.ralbenor.browser.FavouriteCategory
import com.ralbenor.favouritesbrowser.ui.favouritelists.FavouriteLimitedListFragment
import com.ralbenor.favouritesbrowser.viewmodel.FavouriteSpotifyListViewModel

class FavouriteSpotifysLimitedListFragment : FavouriteLimitedListFragment() {
	companion object {
		fun newInstance(limit: Int): FavouriteLimitedListFragment = getParameters(FavouriteSpotifysLimitedListFragment(), limit)
	}

	private val viewModel: FavouriteSpotifyListViewModel by viewModels { FavouriteSpotifyListViewModel.Factory(productId) }

	override val favouriteCategory = FavouriteCategory.SPOTIFY
	override val content: LiveData<List<Favourite>> by lazy { viewModel.spotify(limit) }

	override fun onSelect(favouriteId: FavouriteId, anchor: View) {
		activityViewModel.play(favouriteId)
	}

	override suspend fun refreshContent() {
		viewModel.refreshContent()
	}
}
