/*
 * Builds the album screen by taking its product id, album id and back-press flag from the
 * navigation arguments and giving the base album screen tab fragments that use this app's
 * navigation. Each tab is created through a factory that receives the same album and product ids,
 * so the tabs show the album this screen was opened with. Artist links go through the navigation
 * controller. Navigation bar setup is handed to the NavigationBarDelegateImpl that this class
 * delegates to.
 */
package com.ralbenor.qobuzbrowser.ui.album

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
import com.ralbenor.qobuzbrowser.ui.album.tabs.QobuzAlbumCoverTabFragment
import com.ralbenor.qobuzbrowser.ui.album.tabs.QobuzAlbumDescriptionTabFragment
import com.ralbenor.qobuzbrowser.ui.album.tabs.QobuzOtherAlbumsTabFragment
import com.ralbenor.qobuzbrowser.ui.utilities.NavigationBarDelegate
import com.ralbenor.qobuzbrowser.ui.utilities.NavigationBarDelegateImpl
import com.ralbenor.sharedui.navigation.NavigationBar

class QobuzAlbumFragment : AlbumFragment(), NavigationBarDelegate by NavigationBarDelegateImpl() {

    /**
     * The lazy block reads the navigation arguments on first access and then keeps the value, so
     * the arguments bundle must already be set when this is first read.
     */
    override val productId : ProductId by lazy {
        // Each lazy block declares its own navArgs delegate, so the three properties parse the
        // same bundle on their own and do not depend on each other.
        val args : QobuzAlbumFragmentArgs by navArgs()
        args.productId
    }

    override val albumId : AlbumId by lazy {
        val args : QobuzAlbumFragmentArgs by navArgs()
        args.albumId
    }

    override val quitActivityOnBack : Boolean by lazy {
        val args : QobuzAlbumFragmentArgs by navArgs()
        args.quitActivityOnBack
    }

    /**
     * The artist id and product id are passed as action arguments, so the artist screen gets the
     * same product context as this album.
     */
    override fun navigateToArtist(artistId: ArtistId, productId: ProductId) {
        findNavController().navigate(QobuzAlbumFragmentDirections.actionGlobalArtistFragment(artistId, productId))
    }

    /**
     * The getter returns a new AlbumTabs object on every read, and each factory call builds a new
     * fragment, which reads albumId and productId and so triggers their lazy parsing.
     */
    override val tabs: AlbumTabs
        get() {
            return object : AlbumTabs {
                override fun cover(): AlbumCoverTabFragment {
                    return QobuzAlbumCoverTabFragment.newInstance(albumId, productId)
                }

                override fun description(): AlbumDescriptionTabFragment {
                    return QobuzAlbumDescriptionTabFragment.newInstance(albumId, productId)
                }

                override fun otherAlbums(): OtherAlbumsTabFragment {
                    return QobuzOtherAlbumsTabFragment.newInstance(albumId, productId)
                }
            }
        }

    /**
     * requireActivity throws if the fragment is not attached, so this must only run while it is
     * attached.
     */
    override fun bindNavigationbar(navigationBar: NavigationBar) = setNavbarDirections(navigationBar, findNavController(), requireActivity())
}
