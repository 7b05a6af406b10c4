/*
 * Adapts the shared album screen to the search flow: album and product ids come from the search
 * nav-graph arguments, and each tab is built as its search-specific subclass carrying those two
 * ids. Artist links go through the search graph's global action. The ids are read lazily from the
 * navigation arguments on first access, so anything that reads them, such as the tab factories,
 * needs the fragment's arguments to be set by then.
 */
package com.ralbenor.search.ui.album

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.album.AlbumFragment
import com.ralbenor.browser.ui.album.AlbumTabs
import com.ralbenor.browser.ui.album.tabs.AlbumCoverTabFragment
import com.ralbenor.browser.ui.album.tabs.AlbumDescriptionTabFragment
import com.ralbenor.browser.ui.album.tabs.OtherAlbumsTabFragment
import com.ralbenor.search.SearchNavGraphDirections
import com.ralbenor.search.ui.album.tabs.SearchAlbumCoverTabFragment
import com.ralbenor.search.ui.album.tabs.SearchAlbumDescriptionTabFragment
import com.ralbenor.search.ui.album.tabs.SearchOtherAlbumsTabFragment
import com.ralbenor.sharedui.navigation.NavigationBar

class SearchAlbumFragment : AlbumFragment() {

    /**
     * Because the navArgs delegate is declared inside lazy, the arguments are read only on first
     * access, and the id is then cached for the fragment's lifetime.
     */
    override val productId: ProductId by lazy {
        val args: SearchAlbumFragmentArgs by navArgs()
        args.productId
    }

    override val albumId: AlbumId by lazy {
        val args: SearchAlbumFragmentArgs by navArgs()
        args.albumId
    }

    override val quitActivityOnBack: Boolean
        get() = false


    /**
     * Navigates with the search graph's global artist action, passing the artist id first and then
     * the product id.
     */
    override fun navigateToArtist(artistId: ArtistId, productId: ProductId) {
        findNavController().navigate(SearchNavGraphDirections.actionGlobalSearchArtistFragment(artistId, productId))
    }

    /**
     * This is a getter, so every read returns a new AlbumTabs object, and each factory call
     * creates a fresh tab fragment. The factories pass albumId before productId, which is the
     * order the tab newInstance methods expect.
     */
    override val tabs: AlbumTabs get() {
        return object : AlbumTabs {
            override fun cover(): AlbumCoverTabFragment {
                return SearchAlbumCoverTabFragment.newInstance(albumId, productId)
            }

            override fun description(): AlbumDescriptionTabFragment {
                return SearchAlbumDescriptionTabFragment.newInstance(albumId, productId)
            }

            override fun otherAlbums(): OtherAlbumsTabFragment {
                return SearchOtherAlbumsTabFragment.newInstance(albumId, productId)
            }
        }
    }

    override fun bindNavigationbar(navigationBar: NavigationBar){
    }

}
