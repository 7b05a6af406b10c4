package com.ralbenor.qobuzbrowser.ui.playlist

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.playlist.PlaylistFragment
import com.ralbenor.qobuzbrowser.ui.utilities.NavigationBarDelegate
import com.ralbenor.qobuzbrowser.ui.utilities.NavigationBarDelegateImpl
import com.ralbenor.sharedui.navigation.NavigationBar

/**
 * Navigation bar setup is delegated to a NavigationBarDelegateImpl created for each fragment
 * instance.
 */
class QobuzPlaylistFragment : PlaylistFragment(), NavigationBarDelegate by NavigationBarDelegateImpl() {

    /**
    Inherited from PlaylistFragment. Takes the playlistId passed with navigation into this fragment through the Bundle arguments,
    to display in the fragment.
     */
    override val playlistId : PlaylistId by lazy {
        // Lazy so the arguments are read on first use, once the fragment has them; navArgs throws
        // if no arguments were set.
        navArgs<QobuzPlaylistFragmentArgs>().value.playlistId
    }

    /**
     * Whether the back button quits the activity, taken from the navigation arguments
     */
    override val quitActivityOnBack: Boolean by lazy {
        navArgs<QobuzPlaylistFragmentArgs>().value.quitActivityOnBack
    }

    /**
     * Inherited from PlaylistFragment. Navigates to the Album Fragment for the Qobuz Brandflow.
     */
    override fun gotoAlbum(albumId: AlbumId, productId: ProductId) {
        findNavController().navigate(QobuzPlaylistFragmentDirections.actionGlobalAlbumFragment(albumId, productId))
    }

    override fun gotoArtist(artistId: ArtistId, productId: ProductId) {
        // Global action, so this works from anywhere in the graph; productId is passed through
        // unchanged.
        findNavController().navigate(QobuzPlaylistFragmentDirections.actionGlobalArtistFragment(artistId, productId))
    }

    /**
     * requireActivity throws if the fragment is detached, so call this only while attached.
     */
    override fun bindNavigationbar(navigationBar: NavigationBar) = setNavbarDirections(
            navigation = navigationBar,
            navController = findNavController(),
            activity = requireActivity()
    )
}
