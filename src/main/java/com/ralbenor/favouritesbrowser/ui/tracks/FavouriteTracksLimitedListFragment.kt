/*
 * Shows a capped list of favourite tracks by supplying track-specific data and tap handling to the
 * shared limited-list fragment. The list comes lazily from a view model built for productId, and
 * each resume launches a refresh so the list is reloaded whenever the screen returns.
 */
package com.ralbenor.favouritesbrowser.ui.tracks

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.media.Favourite
import com.ralbenor.browser.FavouriteCategory
import com.ralbenor.browser.viewmodel.BrowserPreferencesViewModel
import com.ralbenor.favouritesbrowser.ui.favouritelists.FavouriteLimitedListFragment
import com.ralbenor.favouritesbrowser.viewmodel.FavouriteTrackListViewModel
import kotlinx.coroutines.launch

class FavouriteTracksLimitedListFragment : FavouriteLimitedListFragment() {

    private val viewModel: FavouriteTrackListViewModel by viewModels {
        FavouriteTrackListViewModel.Factory(productId)
    }

    /**
     * Lazy, so viewModel and limit are first read when content is accessed rather than while the
     * fragment is being constructed.
     */
    override val content: LiveData<List<Favourite>> by lazy {
        viewModel.tracks(limit)
    }

    override val favouriteCategory = FavouriteCategory.TRACKS

    private val preferencesViewModel: BrowserPreferencesViewModel by viewModels()

    // Depending on the user preference, tapping a track either opens its options or plays it.
    override fun onSelect(favouriteId: FavouriteId, anchor: View) {
        if (preferencesViewModel.isTapTrackForOptions()) {
            onContextMenuSelected(favouriteId, anchor)
        } else {
            activityViewModel.play(favouriteId)
        }
    }

    override suspend fun refreshContent() {
        viewModel.refreshContent()
    }

    override fun onResume() {
        super.onResume()
        // The view lifecycle scope cancels this refresh if the fragment's view is destroyed before
        // it finishes.
        viewLifecycleOwner.lifecycleScope.launch {
            refreshContent()
        }
    }

    companion object {
        /**
         * Callers create the fragment here so that limit is applied through getParameters.
         */
        fun newInstance(limit: Int): FavouriteLimitedListFragment =
            getParameters(FavouriteTracksLimitedListFragment(), limit)
    }
}
