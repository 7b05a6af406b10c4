/*
 * Shows up to limit favourite albums in the shared limited-list fragment and opens one on
 * selection. The albums come from a view model built for the product id. The list is refreshed on
 * every resume. A selected id is first resolved to an album, and then the activity view model
 * navigates to it.
 */
package com.ralbenor.favouritesbrowser.ui.albums

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.media.Favourite
import com.ralbenor.browser.FavouriteCategory
import com.ralbenor.favouritesbrowser.ui.favouritelists.FavouriteLimitedListFragment
import com.ralbenor.favouritesbrowser.viewmodel.FavouriteAlbumListViewModel
import kotlinx.coroutines.launch

/**
 * Fragment that displays a limited list of favourite albums and lets the user select one.
 */
class FavouriteAlbumsLimitedListFragment : FavouriteLimitedListFragment() {

    override val favouriteCategory: FavouriteCategory
        get() = FavouriteCategory.ALBUMS

    override fun onSelect(favouriteId: FavouriteId, anchor: View) {
        lifecycleScope.launch {
            val item = viewModel.getAlbum(favouriteId)
            // If the lookup returns null, nothing happens and there is no navigation.
            item?.let {
                activityViewModel.gotoAlbum(it, productId)
            }
        }
    }


    /*
     * ---------------------------------------------------------------------------------------------
     * UTILITIES
     * ---------------------------------------------------------------------------------------------
     */
    private val viewModel: FavouriteAlbumListViewModel by viewModels {
        // The product id is read only when the view model is first created for this fragment.
        FavouriteAlbumListViewModel.Factory(productId)
    }

    /**
     * This is built once on first access, so later changes to limit do not reach the list.
     */
    override val content: LiveData<List<Favourite>> by lazy {
        viewModel.albums(limit)
    }

    override suspend fun refreshContent() {
        viewModel.refreshContent()
    }

    override fun onResume() {
        super.onResume()
        // The view lifecycle scope cancels this refresh when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            refreshContent()
        }
    }

    companion object {

        /**
         * Creates a fragment for the provided [limit] param.
         *
         * @param limit the number of entries displayed
         *
         * @return a new [FavouriteAlbumsLimitedListFragment]
         */
        fun newInstance(limit: Int) = FavouriteLimitedListFragment.getParameters(
                FavouriteAlbumsLimitedListFragment(), limit
        )
    }
}
