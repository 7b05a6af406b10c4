package com.ralbenor.favouritesbrowser.ui.tracks

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.media.Favourite
import com.ralbenor.browser.FavouriteCategory
import com.ralbenor.browser.viewmodel.BrowserPreferencesViewModel
import com.ralbenor.favouritesbrowser.ui.favouritelists.FavouriteUnlimitedListFragment
import com.ralbenor.favouritesbrowser.viewmodel.FavouriteTrackListViewModel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

/**
 * Every favourite of the category, in the order its filter bar sorts them; the page that More opens shows it.
 */
@FlowPreview
@ExperimentalCoroutinesApi
class FavouriteTracksUnlimitedListFragment : FavouriteUnlimitedListFragment() {

    private val viewModel: FavouriteTrackListViewModel by viewModels { FavouriteTrackListViewModel.Factory(productId) }

    private val preferencesViewModel: BrowserPreferencesViewModel by viewModels()

    override val category = FavouriteCategory.TRACKS
    override val sortFilterConfiguration get() = viewModel.sortAndFilterableConfig
    override val content: LiveData<List<Favourite>> get() = viewModel.tracks

    override fun onSelect(favouriteId: FavouriteId, anchor: View) {
        // Depending on the user preference, tapping a track either opens its options or plays it.
        if (preferencesViewModel.isTapTrackForOptions()) onContextMenuSelected(favouriteId, anchor) else activityViewModel.play(favouriteId)
    }

    override suspend fun refreshContent() {
        viewModel.refreshContent()
    }
}
