/*
 * Builds the pages of an artist pager with ViewPager2: discography always comes first, and bio and
 * similar artists follow when their flags are on. Setting either flag calls notifyDataSetChanged
 * so the pager counts its pages again. getItemId and containsItem give each page kind a fixed id,
 * so FragmentStateAdapter matches fragments by kind rather than by position.
 */
package com.ralbenor.browser.ui.artist

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class ArtistPagerAdapter(
    enclosingFragment: Fragment,
    val tabs: ArtistTabs,
): FragmentStateAdapter(enclosingFragment){

    var enableBio: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var enableSimiliarArtists: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    // Reads are derived from the bio / similar artists flags; the stored value is not used.
    var enablePages: Boolean = false
        get() = enableBio || enableSimiliarArtists


    override fun createFragment(position: Int): Fragment =
        when(position){
            0 -> tabs.discography()
            // With bio off, position 1 is the similar artists page, because only two pages exist
            // then.
            1 -> if(enableBio){
                tabs.bio()
            } else {
                tabs.similiarArtists()
            }
            else -> tabs.similiarArtists()
        }

    // Stable ids per page kind: 0 discography, 1 bio, 2 similar artists.
    override fun getItemId(position: Int): Long =
        when(position){
            0 -> 0L
            1 -> if(enableBio) 1L else 2L
            else -> 2L
        }

    override fun containsItem(itemId: Long): Boolean =
        when(itemId){
            // Ids 1 and 2 report false once their flag is off, so the pager drops those fragments.
            0L -> true
            1L -> enableBio
            2L -> enableSimiliarArtists
            else -> false
        }
    /**
     * Example: bio off and similar on give 1 + 0 + 1 = 2 pages.
     */
    override fun getItemCount() = listOf(true, enableBio, enableSimiliarArtists).count{it}
}
