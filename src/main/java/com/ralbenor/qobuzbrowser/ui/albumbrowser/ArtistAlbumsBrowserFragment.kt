/*
 * Provides the artist albums screen with its artist id and name from navigation arguments, and
 * turns album and artist picks into global navigation actions. NavigationBarDelegateImpl supplies
 * the navigation bar logic through class delegation, and bindNavigationBar hands it this
 * fragment's nav controller and activity.
 */
package com.ralbenor.qobuzbrowser.ui.albumbrowser

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.albums.ArtistAlbumsFragment
import com.ralbenor.qobuzbrowser.NavGraphDirections
import com.ralbenor.qobuzbrowser.ui.utilities.NavigationBarDelegate
import com.ralbenor.qobuzbrowser.ui.utilities.NavigationBarDelegateImpl
import com.ralbenor.sharedui.navigation.NavigationBar

class ArtistAlbumsBrowserFragment : ArtistAlbumsFragment(),
    NavigationBarDelegate by NavigationBarDelegateImpl() {

    /**
     * Lazy, so the arguments are read only on first access; navArgs throws if the fragment has no
     * arguments yet.
     */
    override val artistId: ArtistId by lazy {
        navArgs<ArtistAlbumsBrowserFragmentArgs>().value.artistId
    }
    override val artistName: String by lazy {
        navArgs<ArtistAlbumsBrowserFragmentArgs>().value.artistName
    }

    /**
     * The current productId goes to the album destination together with the album id.
     */
    override fun gotoAlbum(albumId: AlbumId, productId: ProductId) {
        findNavController().navigate(
            directions = NavGraphDirections.actionGlobalAlbumFragment(albumId, productId)
        )
    }

    override fun gotoArtist(artistId: ArtistId, productId: ProductId) {
        findNavController().navigate(
            directions = NavGraphDirections.actionGlobalArtistFragment(artistId, productId)
        )
    }

    /**
     * Needs an attached fragment, because findNavController and requireActivity throw otherwise.
     */
    override fun bindNavigationBar(navigationBar: NavigationBar) {
        setNavbarDirections(navigationBar, findNavController(), requireActivity())
    }
}
