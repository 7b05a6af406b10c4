/*
 * Adapts the shared playlist screen to the favourites navigation graph. The playlist id and the
 * back-press flag come from this graph's navigation arguments. Album and artist selections
 * navigate through this graph's global actions. Navigation bar setup is handed to the interface
 * delegate, passing this fragment's controller and activity.
 */
package com.ralbenor.favouritesbrowser.ui.playlist

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.playlist.PlaylistFragment
import com.ralbenor.favouritesbrowser.ui.utilities.NavigationBarDelegate
import com.ralbenor.favouritesbrowser.ui.utilities.NavigationBarDelegateImpl
import com.ralbenor.sharedui.navigation.NavigationBar

class FavouritePlaylistFragment : PlaylistFragment(),
    NavigationBarDelegate by NavigationBarDelegateImpl() {

    /**
     * Arguments are read on first access, not at construction, so this and quitActivityOnBack must
     * not be read before the fragment's arguments are set.
     */
    override val playlistId: PlaylistId by lazy {
        val args: FavouritePlaylistFragmentArgs by navArgs()
        args.playlistId
    }

    override val quitActivityOnBack: Boolean by lazy {
        val args: FavouritePlaylistFragmentArgs by navArgs()
        args.quitActivityOnBack
    }

    override fun gotoAlbum(albumId: AlbumId, productId: ProductId) {
        // Albums open the favourites album destination, while artists use the general artist
        // action below.
        findNavController().navigate(FavouritePlaylistFragmentDirections.actionGlobalFavouriteAlbumFragment(albumId, productId))
    }

    override fun gotoArtist(artistId: ArtistId, productId: ProductId) {
        findNavController().navigate(FavouritePlaylistFragmentDirections.actionGlobalArtistFragment(artistId, productId))
    }

    override fun bindNavigationbar(navigationBar: NavigationBar) {
        // Needs an attached activity, because requireActivity throws otherwise.
        setNavbarDirections(navigationBar, findNavController(), requireActivity())
    }
}
