/*
 * Adapts the shared album screen to the favourites navigation graph. It reads the product id, the
 * album id and the back behaviour from this graph's navigation arguments. Each tab is built as a
 * favourites subclass that carries those ids. Artist links and navigation-bar setup go through
 * this fragment's own NavController and a delegate it holds.
 */
package com.ralbenor.favouritesbrowser.ui.album

import android.app.Activity
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.album.AlbumFragment
import com.ralbenor.browser.ui.album.AlbumTabs
import com.ralbenor.browser.ui.album.tabs.AlbumCoverTabFragment
import com.ralbenor.browser.ui.album.tabs.AlbumDescriptionTabFragment
import com.ralbenor.browser.ui.album.tabs.OtherAlbumsTabFragment
import com.ralbenor.favouritesbrowser.ui.album.tabs.FavouriteAlbumCoverTabFragment
import com.ralbenor.favouritesbrowser.ui.album.tabs.FavouriteAlbumDescriptionTabFragment
import com.ralbenor.favouritesbrowser.ui.album.tabs.FavouriteOtherAlbumsTabFragment
import com.ralbenor.favouritesbrowser.ui.utilities.NavigationBarDelegate
import com.ralbenor.favouritesbrowser.ui.utilities.NavigationBarDelegateImpl
import com.ralbenor.sharedui.navigation.NavigationBar

class FavouriteAlbumFragment: AlbumFragment(), NavigationBarDelegate {
    /**
     * Each id is read from the navigation arguments on first use and then cached by lazy, so it
     * must not be read before the fragment has its arguments.
     */
    override val productId by lazy { navArgs<FavouriteAlbumFragmentArgs>().value.productId }
    override val albumId by lazy { navArgs<FavouriteAlbumFragmentArgs>().value.albumId }
    /**
     * This flag is handed only to the other-albums tab, which passes it on to every album it opens
     * next.
     */
    override val quitActivityOnBack  by lazy { navArgs<FavouriteAlbumFragmentArgs>().value.quitActivityOnBack }

    /**
     * A custom getter, so every read builds a fresh AlbumTabs object, and every factory call
     * builds a new tab fragment from the current albumId and productId.
     */
    override val tabs: AlbumTabs get() {
        return object : AlbumTabs {
            override fun cover(): AlbumCoverTabFragment {
                return FavouriteAlbumCoverTabFragment.newInstance(albumId, productId)
            }

            override fun description(): AlbumDescriptionTabFragment {
                return FavouriteAlbumDescriptionTabFragment.newInstance(albumId, productId)
            }

            override fun otherAlbums(): OtherAlbumsTabFragment {
                // Only this tab gets quitActivityOnBack, because only this tab navigates to
                // another album.
                return FavouriteOtherAlbumsTabFragment.newInstance(albumId, productId, quitActivityOnBack)
            }
        }
    }

    override fun navigateToArtist(artistId: ArtistId, productId: ProductId) {
        // A global action, so it can be used from this fragment whatever the current destination
        // is.
        val action = FavouriteAlbumFragmentDirections.actionGlobalArtistFragment(artistId, productId)
        findNavController().navigate(action)
    }

    /**
     * Forwards to the delegate with this fragment's NavController and host activity;
     * requireActivity throws if the fragment is not attached.
     */
    override fun bindNavigationbar(navigationBar: NavigationBar) =  setNavbarDirections(navigationBar, findNavController(), requireActivity())

    //////// NavigationBar Delegation
    private val navigationBarDelegate = NavigationBarDelegateImpl()
    /**
     * Every call is passed straight to the held NavigationBarDelegateImpl with the same arguments.
     */
    override fun setNavbarDirections(navigation: NavigationBar, navController: NavController, activity: Activity, enableUpButton: Boolean) {
        navigationBarDelegate.setNavbarDirections(navigation, navController, activity, enableUpButton)
    }
}
