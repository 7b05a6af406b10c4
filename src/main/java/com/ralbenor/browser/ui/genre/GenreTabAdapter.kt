/*
 * Feeds a ViewPager2 with one fragment per genre id, in list order; the page count is the list
 * size, and each page is built on demand by the supplied factory.
 */
package com.ralbenor.browser.ui.genre

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.prirador.domain.entities.ids.GenreId

class GenreTabAdapter(
    enclosingFragment: Fragment,
    private val tabs: List<GenreId>,
    private val createTabFragment: (GenreId) -> GenreTabFragment
) :
    FragmentStateAdapter(enclosingFragment) {
    override fun getItemCount(): Int = tabs.size
    override fun createFragment(position: Int): Fragment = createTabFragment(tabs[position])
}
