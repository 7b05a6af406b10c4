/*
 * Supplies FM favourites to the shared limited-list base fragment. The list comes from a view
 * model built with productId, selecting an entry plays it, and a refresh is passed on to the same
 * view model.
 */
package com.ralbenor.favouritesbrowser.ui.fm

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.media.Favourite
import com.ralbenor.browser.FavouriteCategory
import com.ralbenor.favouritesbrowser.ui.favouritelists.FavouriteLimitedListFragment
import com.ralbenor.favouritesbrowser.viewmodel.FavouriteFmListViewModel

/**
 * Fragment listing a limited number of FM favourites
 * onSelect delegates action to activityViewModel
 */
class FavouriteFmsLimitedListFragment : FavouriteLimitedListFragment() {

    companion object {
        /**
         * The limit passed here is what content later reads when it requests the FM list.
         */
        fun newInstance(limit: Int): FavouriteLimitedListFragment = getParameters(FavouriteFmsLimitedListFragment(), limit)
    }

    /**
     * Lazy, so viewModel and limit are read only on first access and fm(limit) is called once,
     * keeping a single LiveData.
     */
    override val content: LiveData<List<Favourite>> by lazy { viewModel.fm(limit) }

    private val viewModel: FavouriteFmListViewModel by viewModels { FavouriteFmListViewModel.Factory(productId) }

    /**
     * anchor is not used; selection starts playback at once through the activity-level view model.
     */
    override fun onSelect(favouriteId: FavouriteId, anchor: View) {
        activityViewModel.play(favouriteId)
    }

    override val favouriteCategory = FavouriteCategory.FM

    override suspend fun refreshContent() {
        viewModel.refreshContent()
    }
}
