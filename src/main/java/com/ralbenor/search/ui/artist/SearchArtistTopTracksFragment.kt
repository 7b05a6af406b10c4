/*
 * Adapts the shared top-tracks browser to the search graph. Product and artist ids are read lazily
 * from this destination's arguments, and quitActivityOnBack is turned off. Album taps open the
 * search album destination through the same global action the albums fragment uses.
 */
package com.ralbenor.search.ui.artist

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.tracks.TopTrackBrowserFragment
import com.ralbenor.search.SearchNavGraphDirections
import com.ralbenor.sharedui.navigation.NavigationBar

class SearchArtistTopTracksFragment : TopTrackBrowserFragment() {
    override val quitActivityOnBack = false

    override val productId: ProductId by lazy {
        val args: SearchArtistTopTracksFragmentArgs by navArgs<SearchArtistTopTracksFragmentArgs>()
        args.productId
    }

    override val artistId: ArtistId by lazy {
        val args: SearchArtistTopTracksFragmentArgs by navArgs<SearchArtistTopTracksFragmentArgs>()
        args.artistId
    }

    /**
     * The action takes productId before albumId, the reverse of this method's parameter order.
     */
    override fun gotoAlbum(albumId: AlbumId, productId: ProductId) {
        findNavController().navigate(
            SearchNavGraphDirections.actionGlobalSearchAlbumFragment(
                productId,
                albumId
            )
        )

    }

    override fun bindNavigationbar(navigationBar: NavigationBar) {
    }
}
