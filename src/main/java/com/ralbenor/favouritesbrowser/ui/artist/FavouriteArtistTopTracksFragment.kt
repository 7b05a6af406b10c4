/*
 * Feeds the top-track browser the artist id, product id and back-quit flag from its Navigation
 * safe-args arguments, and sends album picks to the global favourite album destination. Members of
 * NavigationBarDelegate are implemented by a NavigationBarDelegateImpl created with each fragment.
 */
package com.ralbenor.favouritesbrowser.ui.artist

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.tracks.TopTrackBrowserFragment
import com.ralbenor.favouritesbrowser.ui.utilities.NavigationBarDelegate
import com.ralbenor.favouritesbrowser.ui.utilities.NavigationBarDelegateImpl
import com.ralbenor.sharedui.navigation.NavigationBar

class FavouriteArtistTopTracksFragment : TopTrackBrowserFragment(), NavigationBarDelegate by NavigationBarDelegateImpl() {

    /**
     * navArgs reads the fragment's arguments bundle lazily on first use, so the getters below
     * throw if the fragment was shown without arguments.
     */
    private val args: FavouriteArtistTopTracksFragmentArgs by navArgs()

    override val productId: ProductId
        get() = args.productId

    override val artistId: ArtistId
        get() = args.artistId

    override val quitActivityOnBack: Boolean
        get() = args.quitActivityOnBack

    override fun gotoAlbum(albumId: AlbumId, productId: ProductId) {
        val directions = FavouriteArtistTopTracksFragmentDirections.actionGlobalFavouriteAlbumFragment(albumId, productId)
        findNavController().navigate(directions)
    }

    /**
     * requireActivity throws when the fragment is detached, so this must run only while the
     * fragment is attached.
     */
    override fun bindNavigationbar(navigationBar: NavigationBar) {
        setNavbarDirections(navigationBar,
                findNavController(), requireActivity())
    }

}
