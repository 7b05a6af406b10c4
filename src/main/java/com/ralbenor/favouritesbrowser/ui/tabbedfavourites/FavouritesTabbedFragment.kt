/*
 * Shows favourites in a swipeable pager with one tab per favourite category, and hides the tabs
 * whose category is empty. The tabs are built in onViewCreated and passed to
 * FavouritesPagerAdapter, and TabLayoutMediator takes each tab's label from that adapter. A view
 * model keyed by the product id from the activity-scoped view model reports which categories hold
 * favourites. On each report, the adapter updates tab visibility and returns the page the pager
 * should move to.
 */
package com.ralbenor.favouritesbrowser.ui.tabbedfavourites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayoutMediator
import com.ralbenor.browser.FavouriteCategory
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.favouritesbrowser.databinding.FragmentFavouritesTabbedBinding
import com.ralbenor.favouritesbrowser.viewmodel.ActiveFavouriteViewModel
import com.ralbenor.sharedui.optionaltabviewpager.OptionalTabAdapter
import com.ralbenor.strings.R

class FavouritesTabbedFragment : Fragment() {

    /**
     * Scoped to the host activity, so this instance is shared with other fragments of that
     * activity and outlives this fragment.
     */
    private val activityViewModel: WorkAroundActivityViewModel by activityViewModels()
    /**
     * The factory lambda runs lazily on first access of viewModel, so productId is read only then.
     */
    private val viewModel: ActiveFavouriteViewModel by viewModels {
        ActiveFavouriteViewModel.Factory(activityViewModel.productId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned view itself.
        val binding = FragmentFavouritesTabbedBinding.inflate(inflater,container, false)
        // Ties LiveData-driven binding expressions to the view lifecycle, so they stop updating
        // when the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getBinding returns null for a view not inflated through data binding, and then the pager
        // setup is skipped.
        DataBindingUtil.getBinding<FragmentFavouritesTabbedBinding>(view)?.apply {
            // Array order is the tab order before any tab is hidden.
            val tabs = arrayOf(
                OptionalTabAdapter.Tab(getString(R.string.ui_str_nstream_heading_presets), FavouriteCategory.PRESETS),
                OptionalTabAdapter.Tab(getString(R.string.ui_str_nstream_tracks_title), FavouriteCategory.TRACKS),
                OptionalTabAdapter.Tab(getString(R.string.ui_str_nstream_albums_title), FavouriteCategory.ALBUMS),
                OptionalTabAdapter.Tab(getString(R.string.ui_str_nstream_artists_title), FavouriteCategory.ARTISTS),
                OptionalTabAdapter.Tab(getString(R.string.ui_str_unitilib_default_input_name_spotify), FavouriteCategory.SPOTIFY),
                OptionalTabAdapter.Tab(getString(R.string.ui_str_unitilib_default_input_name_dab), FavouriteCategory.DAB),
                OptionalTabAdapter.Tab(getString(R.string.ui_str_unitilib_default_input_name_fm),  FavouriteCategory.FM),
                OptionalTabAdapter.Tab(getString(R.string.ui_str_nstream_radio_title), FavouriteCategory.IRADIO),
                OptionalTabAdapter.Tab(getString(R.string.ui_str_nstream_playlists_title), FavouriteCategory.PLAYLISTS),
            )
            val adapter = FavouritesPagerAdapter(this@FavouritesTabbedFragment, tabs.toList())

            viewpagerFavouritesbrowerTabbed.adapter = adapter
            // attach() throws if the pager has no adapter, so it must come after the adapter is
            // set.
            TabLayoutMediator(tablayoutFavouritesbrowerTabbed, viewpagerFavouritesbrowerTabbed) { tab, position ->
                tab.text = adapter.getTitleForIndex(position)
            }.attach()

            // Show only the tabs whose categories hold favourites and keep the pager on a valid page
            viewModel.isFavouritePresent.observe(viewLifecycleOwner) { favouritePresent ->
                viewpagerFavouritesbrowerTabbed.setCurrentItem(adapter.setTabVisibility(favouritePresent, viewpagerFavouritesbrowerTabbed.currentItem), false)
            }
        }
    }
}
