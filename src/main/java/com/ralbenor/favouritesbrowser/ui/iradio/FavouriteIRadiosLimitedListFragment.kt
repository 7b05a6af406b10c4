/*
 * Fills the shared limited-list fragment with internet-radio favourites by overriding its
 * category, content, selection and refresh hooks. Content comes from a view model built per
 * productId and is capped at limit.
 */
package com.ralbenor.favouritesbrowser.ui.iradio

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.media.Favourite
import com.ralbenor.browser.FavouriteCategory
import com.ralbenor.favouritesbrowser.ui.favouritelists.FavouriteLimitedListFragment
import com.ralbenor.favouritesbrowser.viewmodel.FavouriteIRadioListViewModel

class FavouriteIRadiosLimitedListFragment: FavouriteLimitedListFragment() {
	companion object {
		fun newInstance(limit: Int): FavouriteLimitedListFragment = getParameters(FavouriteIRadiosLimitedListFragment(), limit)
	}

	private val viewModel: FavouriteIRadioListViewModel by viewModels { FavouriteIRadioListViewModel.Factory(productId) }

	override val favouriteCategory = FavouriteCategory.IRADIO
	/**
	 * Deferred to first access; later reads reuse the same LiveData.
	 */
	override val content: LiveData<List<Favourite>> by lazy { viewModel.iRadio(limit) }

	override fun onSelect(favouriteId: FavouriteId, anchor: View) {
		// Playback goes through the activity-scoped view model.
		activityViewModel.play(favouriteId)
	}

	/**
	 * Suspends until the view model's refresh completes.
	 */
	override suspend fun refreshContent() {
		viewModel.refreshContent()
	}
}
