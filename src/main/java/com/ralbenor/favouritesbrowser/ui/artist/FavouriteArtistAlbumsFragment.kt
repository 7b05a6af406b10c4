/*
 * Adapts the shared artist-albums screen to the favourites navigation graph. The artist id and
 * name come from the arguments this destination was opened with, and album or artist taps go to
 * this graph's global actions. Navigation bar setup is handed to NavigationBarDelegateImpl through
 * Kotlin class delegation.
 */
package com.ralbenor.favouritesbrowser.ui.artist

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.albums.ArtistAlbumsFragment
import com.ralbenor.favouritesbrowser.ui.utilities.NavigationBarDelegate
import com.ralbenor.favouritesbrowser.ui.utilities.NavigationBarDelegateImpl
import com.ralbenor.sharedui.navigation.NavigationBar

class FavouriteArtistAlbumsFragment : ArtistAlbumsFragment(),
    NavigationBarDelegate by NavigationBarDelegateImpl(){

    /**
     * navArgs() parses the fragment's arguments bundle on first access, so both getters below fail
     * if they are read before the fragment has arguments.
     */
    private val args: FavouriteArtistAlbumsFragmentArgs by navArgs()
    override val artistId: ArtistId
        get() = args.artistId
    override val artistName: String
        get() = args.artistName

    override fun gotoAlbum(albumId: AlbumId, productId: ProductId) {
        findNavController().navigate(
            FavouriteArtistAlbumsFragmentDirections.actionGlobalFavouriteAlbumFragment(
                albumId,
                productId
        ))
    }

    override fun gotoArtist(artistId: ArtistId, productId: ProductId) {
        findNavController().navigate(
            FavouriteArtistAlbumsFragmentDirections.actionGlobalArtistFragment(
                artistId,
                productId
            ))
    }

    override fun bindNavigationBar(navigationBar: NavigationBar) {
        setNavbarDirections(navigationBar, findNavController(), requireActivity())
    }
}
