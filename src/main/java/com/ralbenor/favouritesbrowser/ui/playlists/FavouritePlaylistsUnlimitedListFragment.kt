package com.ralbenor.favouritesbrowser.ui.playlists

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.media.Favourite
import com.ralbenor.browser.FavouriteCategory
import com.ralbenor.favouritesbrowser.ui.favouritelists.FavouriteUnlimitedListFragment
import com.ralbenor.favouritesbrowser.viewmodel.FavouritePlaylistsListViewModel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.launch

/**
 * Every favourite of the category, in the order its filter bar sorts them; the page that More opens shows it.
 */
@FlowPreview
@ExperimentalCoroutinesApi
class FavouritePlaylistsUnlimitedListFragment : FavouriteUnlimitedListFragment() {

    private val viewModel: FavouritePlaylistsListViewModel by viewModels { FavouritePlaylistsListViewModel.Factory(productId) }

    override val category = FavouriteCategory.PLAYLISTS
    override val sortFilterConfiguration get() = viewModel.sortAndFilterableConfig
    override val content: LiveData<List<Favourite>> get() = viewModel.playlists

    override fun onSelect(favouriteId: FavouriteId, anchor: View) {
        lifecycleScope.launch {
            viewModel.getPlaylist(favouriteId)?.let { activityViewModel.gotoPlaylist(it, productId) }
        }
    }

    override suspend fun refreshContent() {
        viewModel.refreshContent()
    }
}
