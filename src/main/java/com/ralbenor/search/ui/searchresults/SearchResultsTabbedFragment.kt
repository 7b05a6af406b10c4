/*
 * Shows search results in a pager with one tab per search category from the shared
 * SearchViewModel, and an All tab first. Both view models are scoped to the activity, and the
 * search view model's factory takes productId from the other one. onViewCreated builds the tab
 * list once, gives it to SearchResultsPagerAdapter and links the TabLayout to the pager with
 * TabLayoutMediator. Selecting a tab writes its category to the view model. Each
 * hasResultsForCategories update narrows the visible tabs, then moves back to the view model's
 * category.
 */
package com.ralbenor.search.ui.searchresults

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prirador.domain.entities.search.SearchCategory
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.search.databinding.FragmentSearchResultsTabbedBinding
import com.ralbenor.search.viewmodel.SearchViewModel
import com.ralbenor.sharedui.optionaltabviewpager.OptionalTabAdapter
import com.ralbenor.strings.R

class SearchResultsTabbedFragment : Fragment() {

    private val activityViewModel: WorkAroundActivityViewModel by activityViewModels()

    /**
     * The delegate is lazy, so the factory reads activityViewModel.productId only on first use,
     * which happens in onViewCreated after the fragment is attached.
     */
    private val viewModel: SearchViewModel by activityViewModels {
        SearchViewModel.Factory(
            activityViewModel.productId
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val searchInflate = FragmentSearchResultsTabbedBinding.inflate(
            inflater, container, false
        )
        // Binding to the view lifecycle lets LiveData expressions in the layout stop updating when
        // the view is destroyed.
        searchInflate.lifecycleOwner = viewLifecycleOwner

        return searchInflate.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Gets the binding inflated in onCreateView; if it is null, no tabs, listener or observer
        // are set up.
        val binding: FragmentSearchResultsTabbedBinding? = DataBindingUtil.getBinding(view)

        binding?.also { localBinding ->

            val tabList = mutableListOf<OptionalTabAdapter.Tab<SearchCategory>>()

            // Tab order is Local, the remote targets in their list order, Tidal, Qobuz, then All
            // goes in at index 0. With Local, two remote targets and Tidal enabled, the indexes
            // are All 0, Local 1, the remotes 2 and 3, and Tidal 4.
            if (viewModel.localMusicSearchEnabled) tabList.add(OptionalTabAdapter.Tab<SearchCategory>(resources.getString(R.string.ui_str_nstream_local_music_title), SearchCategory.Local))

            for (searchTarget in viewModel.remoteSearchTargets) {
                tabList.add(OptionalTabAdapter.Tab<SearchCategory>(searchTarget.name, SearchCategory.Remote(searchTarget.productId)))
            }

            if (viewModel.tidalSearchEnabled) tabList.add(OptionalTabAdapter.Tab<SearchCategory>(resources.getString(R.string.ui_str_nstream_tidal_title), SearchCategory.Tidal))
            if (viewModel.qobuzSearchEnabled) tabList.add(OptionalTabAdapter.Tab<SearchCategory>(resources.getString(R.string.ui_str_nstream_qobuz_title), SearchCategory.Qobuz))

            // The "All" tab always comes first
            tabList.add(0, OptionalTabAdapter.Tab<SearchCategory>(resources.getString(R.string.ui_str_nstream_tidal_filter_all), SearchCategory.All))

            val SearchPagerAdapter = SearchResultsPagerAdapter(this, tabList)
            localBinding.viewpagerSearchResultsTabbed.adapter = SearchPagerAdapter

            val tabLayout = localBinding.tablayoutSearchResultsTabbed
            val viewpagerSearchTabbed = localBinding.viewpagerSearchResultsTabbed
            TabLayoutMediator(tabLayout, viewpagerSearchTabbed) { tab, position ->
                tab.text = SearchPagerAdapter.getTitleForIndex(position)
            }.attach()

            // Keep the view model's selected category in step with the selected tab
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.also {
                        // Maps the tab position back to the category it was built with, so the
                        // view model always holds the category on screen.
                        viewModel.selectedCategory = SearchPagerAdapter.getTypeForIndex(tab.position)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}
                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })

            viewModel.hasResultsForCategories.observe(viewLifecycleOwner) { categoriesWithData ->

                // "All" first, followed by the categories that have results
                val orderedCategoriesWithResults = mutableListOf<SearchCategory>().also { orderedList ->
                    orderedList.add(SearchCategory.All)

                    // One category with data does not get its own tab. If only Tidal has results,
                    // the set is just {All}, and the tab bar is hidden.
                    if (categoriesWithData.size > 1) {
                        orderedList.addAll(categoriesWithData)

                        // Only show tabs if there is more than 1 tab
                        tabLayout.visibility = View.VISIBLE
                    } else {
                        tabLayout.visibility = View.GONE

                        // Fall back to the first tab
                        tabLayout.selectTab(tabLayout.getTabAt(0), false)
                    }
                }

                // Read after the branch above, because selecting tab 0 there can change it.
                val selectedCategory = viewModel.selectedCategory

                // Add tab items that might previously have had no results
                SearchPagerAdapter.setTabVisibility(orderedCategoriesWithResults.toSet())

                // Looked up after setTabVisibility, because hiding or restoring tabs can shift a
                // category's index.
                val indexForSelectedCategory = SearchPagerAdapter.getIndexForType(selectedCategory)
                val tabForViewModelCategory = tabLayout.getTabAt(indexForSelectedCategory)
                if (tabForViewModelCategory != null) tabForViewModelCategory.select()
                // Moves the pager without animation so the page matches the tab selected just
                // above.
                viewpagerSearchTabbed.setCurrentItem(indexForSelectedCategory, false)
            }
        }
    }
}
