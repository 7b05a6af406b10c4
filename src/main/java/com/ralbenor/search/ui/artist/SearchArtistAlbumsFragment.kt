/*
 * Adapts the shared artist-albums screen to the search graph. The artist id and name come from
 * this destination's arguments, and album or artist taps go through global search-graph actions.
 */
package com.ralbenor.search.ui.artist

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.albums.ArtistAlbumsFragment
import com.ralbenor.search.SearchNavGraphDirections
import com.ralbenor.sharedui.navigation.NavigationBar

class SearchArtistAlbumsFragment : ArtistAlbumsFragment() {

    /**
     * Lazy, so the arguments are read on first use rather than at construction, when the fragment
     * has none attached yet; artistName follows the same pattern.
     */
    override val artistId: ArtistId by lazy {
        val args: SearchArtistAlbumsFragmentArgs by navArgs()
        args.artistId
    }

    override val artistName: String by lazy {
        val args: SearchArtistAlbumsFragmentArgs by navArgs()
        args.artistName
    }

    /**
     * The action takes productId first, the reverse of this method's parameter order.
     */
    override fun gotoAlbum(albumId: AlbumId, productId: ProductId) {
        findNavController().navigate(
            SearchNavGraphDirections.actionGlobalSearchAlbumFragment(productId, albumId)
        )
    }

    override fun gotoArtist(artistId: ArtistId, productId: ProductId) {
        findNavController().navigate(
            SearchNavGraphDirections.actionGlobalSearchArtistFragment(
                artistId, productId
            )
        )
    }

    override fun bindNavigationBar(navigationBar: NavigationBar) {
    }
}
