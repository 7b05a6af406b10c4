/*
 * Playlist screen shown inside the search flow: it takes its playlist id from navigation arguments
 * and sends album and artist taps to the search graph's global destinations. Back does not quit
 * the activity here, and the navigation bar is not bound.
 */
package com.ralbenor.search.ui.playlist

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.playlist.PlaylistFragment
import com.ralbenor.search.SearchNavGraphDirections
import com.ralbenor.sharedui.navigation.NavigationBar

class SearchPlaylistFragment : PlaylistFragment() {
    override val quitActivityOnBack: Boolean = false

    /**
     * Lazy, so the navigation arguments are read once, on first access.
     */
    override val playlistId: PlaylistId by lazy {
        val args: SearchPlaylistFragmentArgs by navArgs()
        args.playlistId
    }

    override fun gotoAlbum(albumId: AlbumId, productId: ProductId) {
        // The album action takes the product id before the album id.
        val action = SearchNavGraphDirections.actionGlobalSearchAlbumFragment(productId, albumId)
        findNavController().navigate(action)
    }

    override fun gotoArtist(artistId: ArtistId, productId: ProductId) {
        val action = SearchNavGraphDirections.actionGlobalSearchArtistFragment(artistId, productId)
        findNavController().navigate(action)
    }

    override fun bindNavigationbar(navigationBar: NavigationBar) {
        // no-op
    }
}
