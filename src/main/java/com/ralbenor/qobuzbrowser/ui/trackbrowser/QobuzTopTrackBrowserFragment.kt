/*
 * Qobuz top-track screen: it fills the base browser's product, artist and back-behaviour values
 * from this destination's navigation arguments and supplies the Qobuz navigation for the bar and
 * album taps. Navigation-bar wiring is handed to the NavigationBarDelegateImpl instance that the
 * class delegates to. Opening an album goes through the global graph action.
 */
package com.ralbenor.qobuzbrowser.ui.trackbrowser

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.tracks.TopTrackBrowserFragment
import com.ralbenor.qobuzbrowser.NavGraphDirections
import com.ralbenor.qobuzbrowser.ui.utilities.NavigationBarDelegate
import com.ralbenor.qobuzbrowser.ui.utilities.NavigationBarDelegateImpl
import com.ralbenor.sharedui.navigation.NavigationBar

/**
 * Qobuz TopTrackBrowser fragment class - Top track browsing screen.
 */
class QobuzTopTrackBrowserFragment: TopTrackBrowserFragment(),
    NavigationBarDelegate by NavigationBarDelegateImpl()
{

    /**
     * Each of these values is read from the arguments on first access and then cached.
     */
    override val productId: ProductId by lazy { navArgs<QobuzTopTrackBrowserFragmentArgs>().value.productId }

    override val artistId: ArtistId by lazy { navArgs<QobuzTopTrackBrowserFragmentArgs>().value.artistId }

    override val quitActivityOnBack: Boolean by lazy { navArgs<QobuzTopTrackBrowserFragmentArgs>().value.quitActivityOnBack }

    override fun bindNavigationbar(navigationBar: NavigationBar) {
        // requireActivity throws if the fragment is not attached, so this must run while it is
        // attached.
        setNavbarDirections(navigationBar,findNavController(),requireActivity())
    }

    override fun gotoAlbum(albumId: AlbumId, productId: ProductId) {
        NavGraphDirections.actionGlobalProxyAlbumFragment(albumId, productId).apply {
            // The flag is copied so the album screen keeps this screen's back behaviour.
            this.quitActivityOnBack = this@QobuzTopTrackBrowserFragment.quitActivityOnBack
        }.also {
            findNavController().navigate(it)
        }
    }

}
