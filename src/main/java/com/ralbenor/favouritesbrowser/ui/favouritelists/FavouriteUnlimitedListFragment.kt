/*
 * Shows a favourites list whose sort and filter settings come from a configuration supplied by
 * subclasses. Each content update goes to a recycler adapter, toggles the no-results text and
 * records the first item's image for the filter bar. Tapping sort on the filter bar hands a menu
 * description to the activity view model. That view model's filter and sort modes are then fed
 * back into the configuration. Before a new sort key is applied, a scroll anchor is captured and
 * restored once the adapter reports moved items.
 */
package com.ralbenor.favouritesbrowser.ui.favouritelists

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.sort.ActiveListSortFilters
import com.prirador.domain.entities.sort.FilterMode
import com.prirador.domain.entities.sort.SortBy
import com.prirador.domain.entities.sort.SortMode
import com.ralbenor.browser.FavouriteCategory
import com.ralbenor.browser.ui.SortFilterMenuDelegate
import com.ralbenor.favouritesbrowser.databinding.FavouriteListFragmentBinding
import com.ralbenor.favouritesbrowser.ui.tabbedfavourites.FavouriteAdapter
import com.ralbenor.favouritesbrowser.viewmodel.delegates.SortAndFilterable
import java.net.URL
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.launch

@FlowPreview
@ExperimentalCoroutinesApi
abstract class FavouriteUnlimitedListFragment : FavouriteListFragment() {
    protected abstract val sortFilterConfiguration: SortAndFilterable
    protected abstract val category: FavouriteCategory

    /**
     * Set from the first item of each non-empty update. An empty list leaves the previous value in
     * place.
     */
    var filterbarImage: URL? = null

    override fun onBind(binding: FavouriteListFragmentBinding) {
        val adapter = FavouriteAdapter(lifecycleScope, false, ::onSelect, ::onContextMenuSelected)
        binding.recyclerviewFavouritelistfragment.adapter = adapter

        content.observe(viewLifecycleOwner) {
            adapter.submitList(it)

            binding.textviewNoResults.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE

            it.getOrNull(0)?.also { favourite ->
                when (val image = favourite.images) {
                    is CompositionalImage.Single -> filterbarImage = image.image.imageForSize(ImageSize.LARGE)
                    is CompositionalImage.Multiple -> lifecycleScope.launch {
                        // Set inside a coroutine, so the earlier value stays visible to the filter
                        // bar until this finishes.
                        filterbarImage = image.images.imagesForSize(1000, 1000).getOrNull(0)
                    }
                }
            }
        }

        binding.filterbarFavouriteList.apply {
            visibility = View.VISIBLE
            onSortSelected { binding ->
                activityViewModel.onSortFilterMenuSelected(object : SortFilterMenuDelegate.FavouriteSortFilters {
                    override val category = this@FavouriteUnlimitedListFragment.category

                    // A getter rather than a stored value, so the menu reads whatever image is
                    // current when it asks, not the one present at tap time.
                    override val image: URL?
                        get() = filterbarImage

                    override val sortFilters = object : ActiveListSortFilters {
                        override val currentSort: SortMode
                            get() = sortFilterConfiguration.currentSortMode()
                        override val currentFilter: FilterMode
                            get() = sortFilterConfiguration.currentFilterMode()
                        // Sorts and filters are read once when the menu object is built. The
                        // current sort and filter above are re-read on every access.
                        override val sorts: List<SortBy> = sortFilterConfiguration.availableSortBys()
                        override val filters: List<FilterMode> = sortFilterConfiguration.availableFilterModes()

                    }
                }, binding)
            }
            activityViewModel.filterMode.observe(viewLifecycleOwner) {
                sortFilterConfiguration.onFilterKeySelected(it)
            }
            activityViewModel.sortMode.observe(viewLifecycleOwner) {
                val recyclerView = binding.recyclerviewFavouritelistfragment
                // Example: with 20 items, if position 19 is fully visible then 19 + 1 equals 20,
                // so the end is kept. Otherwise the first fully visible position, such as 5, is
                // used instead.
                var lastIndex = (recyclerView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                val currentAdapter = recyclerView.adapter
                // Keep the end of the list in view when it was fully scrolled, otherwise keep the first visible item
                if (currentAdapter == null || lastIndex + 1 != currentAdapter.itemCount) {
                    lastIndex = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                }
                // Registered before the sort key is passed on, so it can see the reorder that
                // follows. It removes itself only after the first moved range, so a sort that
                // moves nothing leaves it attached.
                recyclerView.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                        recyclerView.scrollToPosition(lastIndex)
                        recyclerView.adapter?.unregisterAdapterDataObserver(this)
                    }
                })
                sortFilterConfiguration.onSortKeySelected(it)
            }
        }
    }
}
