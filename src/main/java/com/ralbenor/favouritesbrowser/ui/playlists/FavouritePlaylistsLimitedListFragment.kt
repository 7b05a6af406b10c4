package com.ralbenor.favouritesbrowser.ui.playlists

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.media.Favourite
import com.ralbenor.browser.FavouriteCategory
import com.ralbenor.favouritesbrowser.ui.favouritelists.FavouriteLimitedListFragment
import com.ralbenor.favouritesbrowser.viewmodel.FavouritePlaylistsListViewModel
import kotlinx.coroutines.launch

/**
 * Fragment for display of a limited number of favourite playlists.
 */
class FavouritePlaylistsLimitedListFragment : FavouriteLimitedListFragment() {

    companion object {
        /**
         * Creates a new instance of the fragment with parameters packaged into the bundle.
         */
        fun newInstance(limit: Int): FavouriteLimitedListFragment {
            return FavouriteLimitedListFragment.getParameters(FavouritePlaylistsLimitedListFragment(), limit)
        }
    }

    private val viewModel: FavouritePlaylistsListViewModel by viewModels {
        FavouritePlaylistsListViewModel.Factory(productId)
    }

    /**
     * Lazy, because newInstance sets the limit after the constructor has run. Reading the view
     * model and limit on first access rather than at construction sees that value.
     */
    override val content: LiveData<List<Favourite>> by lazy { viewModel.playlists(limit) }

    override val favouriteCategory = FavouriteCategory.PLAYLISTS

    /**
     * Response to the user interaction with a Favourite category item.
     * Tapping an item opens the playlist it refers to, if one is found.
     */
    override fun onSelect(favouriteId: FavouriteId, anchor: View) {
        // Runs in lifecycleScope, so the lookup is cancelled if the fragment is destroyed before
        // it completes.
        lifecycleScope.launch {
            // A null result means no playlist was found, and the tap is ignored.
            viewModel.getPlaylist(favouriteId)?.let {
                activityViewModel.gotoPlaylist(it, productId)
            }
        }
    }

    override suspend fun refreshContent() {
        viewModel.refreshContent()
    }
}
