/*
 * Shows a capped list of favourite artists for one product, taking its LiveData from a per-product
 * view model and reloading it on every resume. Tapping an entry looks up the artist id
 * asynchronously and then navigates through the activity view model.
 */
package com.ralbenor.favouritesbrowser.ui.artists

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.media.Favourite
import com.ralbenor.browser.FavouriteCategory
import com.ralbenor.favouritesbrowser.ui.favouritelists.FavouriteLimitedListFragment
import com.ralbenor.favouritesbrowser.viewmodel.FavouriteArtistListViewModel
import kotlinx.coroutines.launch

class FavouriteArtistsLimitedListFragment : FavouriteLimitedListFragment() {

    private val viewModel: FavouriteArtistListViewModel by viewModels {
        FavouriteArtistListViewModel.Factory(productId)
    }

    override val favouriteCategory = FavouriteCategory.ARTISTS
    /**
     * The lazy delegate waits to build the LiveData until it is first read, so viewModel and limit
     * are not accessed while the fragment is being constructed.
     */
    override val content: LiveData<List<Favourite>> by lazy { viewModel.artists(limit)  }


    override fun onSelect(favouriteId: FavouriteId, anchor: View) {
        lifecycleScope.launch {
            // A null lookup result skips navigation without any message.
            viewModel.getArtist(favouriteId)?.let { artistId ->
                activityViewModel.gotoArtist(artistId, productId)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The refresh runs in the view's lifecycle scope, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            refreshContent()
        }
    }

    override suspend fun refreshContent() {
        viewModel.refreshContent()
    }

    companion object {
        fun newInstance(limit: Int): FavouriteLimitedListFragment {
            return getParameters(FavouriteArtistsLimitedListFragment(), limit)
        }
    }
}
