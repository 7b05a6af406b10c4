/*
 * Provides the shared artist screen with its product id, artist id and back-exit flag from
 * navigation arguments, and builds its Qobuz-specific bio, discography and similar-artist tabs.
 * Each tab fragment gets the same artistId and productId pair. NavigationBarDelegateImpl supplies
 * the navigation bar logic through class delegation, and bindNavigationbar passes it this
 * fragment's nav controller and activity.
 */
package com.ralbenor.qobuzbrowser.ui.artist

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.artist.ArtistFragment
import com.ralbenor.browser.ui.artist.ArtistTabs
import com.ralbenor.browser.ui.artist.tabs.ArtistBioTabFragment
import com.ralbenor.browser.ui.artist.tabs.ArtistDiscographyTabFragment
import com.ralbenor.browser.ui.artist.tabs.SimilarArtistTabFragment
import com.ralbenor.qobuzbrowser.ui.artist.tabs.QobuzArtistBioTabFragment
import com.ralbenor.qobuzbrowser.ui.artist.tabs.QobuzArtistDiscographyTabFragment
import com.ralbenor.qobuzbrowser.ui.artist.tabs.QobuzSimilarArtistTabFragment
import com.ralbenor.qobuzbrowser.ui.utilities.NavigationBarDelegate
import com.ralbenor.qobuzbrowser.ui.utilities.NavigationBarDelegateImpl
import com.ralbenor.sharedui.navigation.NavigationBar

class QobuzArtistFragment : ArtistFragment(),
    NavigationBarDelegate by NavigationBarDelegateImpl() {

    /**
     * Like artistId and quitActivityOnBack, this is read once from QobuzArtistFragmentArgs on
     * first access and then cached.
     */
    override val productId: ProductId by lazy {
        navArgs<QobuzArtistFragmentArgs>().value.productId
    }

    override val artistId: ArtistId by lazy {
        navArgs<QobuzArtistFragmentArgs>().value.artistId
    }

    override val quitActivityOnBack: Boolean by lazy {
        navArgs<QobuzArtistFragmentArgs>().value.quitActivityOnBack
    }

    /**
     * This custom getter builds a new ArtistTabs object on every read, and each method call
     * creates a new tab fragment. The tabs therefore share no instances between calls.
     */
    override val tabs: ArtistTabs get() {
        return object : ArtistTabs {
            override fun bio(): ArtistBioTabFragment = QobuzArtistBioTabFragment.newInstance(
                artistId,
                productId
            )

            override fun discography(): ArtistDiscographyTabFragment = QobuzArtistDiscographyTabFragment.newInstance(
                artistId,
                productId
            )

            override fun similiarArtists(): SimilarArtistTabFragment = QobuzSimilarArtistTabFragment.newInstance(
                artistId,
                productId
            )

        }
    }

    /**
     * Same wiring as the album browser, under ArtistFragment's own spelling of the hook.
     */
    override fun bindNavigationbar(navigationBar: NavigationBar) {
        setNavbarDirections(navigationBar, findNavController(), requireActivity())
    }
}
