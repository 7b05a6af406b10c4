/*
 * Supplies the DAB category to the shared limited favourites list: the base class reads content,
 * refreshContent and onSelect, and this class backs them with a product-scoped list view model and
 * the activity view model's play call.
 */
package com.ralbenor.favouritesbrowser.ui.dab

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.media.Favourite
import com.ralbenor.browser.FavouriteCategory
import com.ralbenor.favouritesbrowser.ui.favouritelists.FavouriteLimitedListFragment
import com.ralbenor.favouritesbrowser.viewmodel.FavouriteDabListViewModel

class FavouriteDabsLimitedListFragment : FavouriteLimitedListFragment() {

    override val favouriteCategory = FavouriteCategory.DAB

    private val viewModel by viewModels<FavouriteDabListViewModel> { FavouriteDabListViewModel.Factory(productId) }

    /**
     * Lazy, so the query is built once, on first access, using the limit at that time.
     */
    override val content: LiveData<List<Favourite>> by lazy { viewModel.dab(limit) }

    override suspend fun refreshContent() {
        viewModel.refreshContent()
    }

    override fun onSelect(favouriteId: FavouriteId, anchor: View) {
        // The anchor view is unused; selecting an item only starts playback.
        activityViewModel.play(favouriteId)
    }

    companion object {
        fun newInstance(limit: Int): FavouriteLimitedListFragment {
            return getParameters(FavouriteDabsLimitedListFragment(), limit)
        }
    }

}
