/*
 * Builds the page fragment for each favourites tab in the optional tab pager. The base adapter
 * reads the tab list through getPositions and asks for one fragment per tab. Each tab's category
 * picks a limited list fragment, and every one is created with the same cap of LIST_LIMIT.
 */
package com.ralbenor.favouritesbrowser.ui.tabbedfavourites

import androidx.fragment.app.Fragment

import com.ralbenor.browser.FavouriteCategory
import com.ralbenor.favouritesbrowser.ui.albums.FavouriteAlbumsLimitedListFragment
import com.ralbenor.favouritesbrowser.ui.artists.FavouriteArtistsLimitedListFragment
import com.ralbenor.favouritesbrowser.ui.dab.FavouriteDabsLimitedListFragment
import com.ralbenor.favouritesbrowser.ui.fm.FavouriteFmsLimitedListFragment
import com.ralbenor.favouritesbrowser.ui.iradio.FavouriteIRadiosLimitedListFragment
import com.ralbenor.favouritesbrowser.ui.playlists.FavouritePlaylistsLimitedListFragment
import com.ralbenor.favouritesbrowser.ui.presets.PresetsLimitedListFragment
import com.ralbenor.favouritesbrowser.ui.spotify.FavouriteSpotifysLimitedListFragment
import com.ralbenor.favouritesbrowser.ui.tracks.FavouriteTracksLimitedListFragment
import com.ralbenor.sharedui.optionaltabviewpager.OptionalTabAdapter

class FavouritesPagerAdapter(
    enclosingFragment: Fragment,
    private val positions: List<OptionalTabAdapter.Tab<FavouriteCategory>>
) : OptionalTabAdapter<FavouriteCategory>(enclosingFragment) {

    /**
     * The base class receives tabs in this list's order, and the caller decides which tabs appear.
     */
    override fun getPositions() = positions

    override fun createFragmentForCategory(tab: OptionalTabAdapter.Tab<FavouriteCategory>): Fragment {
        // The when is an expression with no else branch, so FavouriteCategory must be an enum or
        // sealed type. Any new category fails to compile until a branch is added here.
        return when (tab.type) {
            FavouriteCategory.PRESETS -> PresetsLimitedListFragment.newInstance(LIST_LIMIT)
            FavouriteCategory.IRADIO -> FavouriteIRadiosLimitedListFragment.newInstance(LIST_LIMIT)
            FavouriteCategory.SPOTIFY -> FavouriteSpotifysLimitedListFragment.newInstance(LIST_LIMIT)
            FavouriteCategory.ALBUMS -> FavouriteAlbumsLimitedListFragment.newInstance(LIST_LIMIT)
            FavouriteCategory.ARTISTS -> FavouriteArtistsLimitedListFragment.newInstance(LIST_LIMIT)
            FavouriteCategory.TRACKS -> FavouriteTracksLimitedListFragment.newInstance(LIST_LIMIT)
            FavouriteCategory.DAB -> FavouriteDabsLimitedListFragment.newInstance(LIST_LIMIT)
            FavouriteCategory.FM -> FavouriteFmsLimitedListFragment.newInstance(LIST_LIMIT)
            FavouriteCategory.PLAYLISTS -> FavouritePlaylistsLimitedListFragment.newInstance(LIST_LIMIT)
        }
    }

    companion object {
        /**
         * This is passed to all nine newInstance calls, so changing it changes every tab at once.
         */
        private const val LIST_LIMIT = 10
    }
}
