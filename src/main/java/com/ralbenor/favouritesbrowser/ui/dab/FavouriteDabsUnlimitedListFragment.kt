package com.ralbenor.favouritesbrowser.ui.dab

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.media.Favourite
import com.ralbenor.browser.FavouriteCategory
import com.ralbenor.favouritesbrowser.ui.favouritelists.FavouriteUnlimitedListFragment
import com.ralbenor.favouritesbrowser.viewmodel.FavouriteDabListViewModel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

/**
 * Every favourite of the category, in the order its filter bar sorts them; the page that More opens shows it.
 */
@FlowPreview
@ExperimentalCoroutinesApi
class FavouriteDabsUnlimitedListFragment : FavouriteUnlimitedListFragment() {

    private val viewModel: FavouriteDabListViewModel by viewModels { FavouriteDabListViewModel.Factory(productId) }

    override val category = FavouriteCategory.DAB
    override val sortFilterConfiguration get() = viewModel.sortAndFilterableConfig
    override val content: LiveData<List<Favourite>> get() = viewModel.dab

    override fun onSelect(favouriteId: FavouriteId, anchor: View) {
        activityViewModel.play(favouriteId)
    }

    override suspend fun refreshContent() {
        viewModel.refreshContent()
    }
}
