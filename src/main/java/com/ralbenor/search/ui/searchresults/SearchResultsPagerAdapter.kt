/*
 * Gives the tab pager the list of category tabs it was built with, and creates the page for each
 * tab.
 */
package com.ralbenor.search.ui.searchresults

import androidx.fragment.app.Fragment
import com.prirador.domain.entities.search.SearchCategory
import com.ralbenor.search.ui.searchresults.tabs.MusicResultsTabFragment
import com.ralbenor.sharedui.optionaltabviewpager.OptionalTabAdapter

/**
 *  [SearchResultsPagerAdapter] provides additional data to
 *  creating [MusicResultsTabFragment]
 */

class SearchResultsPagerAdapter(
    enclosingFragment: Fragment,
    private val positions: List<OptionalTabAdapter.Tab<SearchCategory>>
) :
    OptionalTabAdapter<SearchCategory>(enclosingFragment) {

    override fun getPositions() = positions

    /**
     * Every tab, whatever its category, gets a MusicResultsTabFragment created from the tab's
     * type.
     */
    override fun createFragmentForCategory(tab: OptionalTabAdapter.Tab<SearchCategory>): Fragment {
        return MusicResultsTabFragment.newInstance(tab.type)
    }
}
