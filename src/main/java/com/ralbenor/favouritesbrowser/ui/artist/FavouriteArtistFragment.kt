/*
 * Adapts the shared artist screen to the favourites navigation graph. The product id, artist id
 * and back behaviour come from this destination's arguments. Each tab factory builds the
 * favourites variant of its tab fragment from the current artistId and productId. Navigation bar
 * setup is handed to NavigationBarDelegateImpl through class delegation.
 */
package com.ralbenor.favouritesbrowser.ui.artist

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.artist.ArtistFragment
import com.ralbenor.browser.ui.artist.ArtistTabs
import com.ralbenor.browser.ui.artist.tabs.ArtistBioTabFragment
import com.ralbenor.browser.ui.artist.tabs.ArtistDiscographyTabFragment
import com.ralbenor.browser.ui.artist.tabs.SimilarArtistTabFragment
import com.ralbenor.favouritesbrowser.ui.artist.tabs.FavouriteArtistBioTabFragment
import com.ralbenor.favouritesbrowser.ui.artist.tabs.FavouriteArtistDiscographyTabFragment
import com.ralbenor.favouritesbrowser.ui.artist.tabs.FavouriteSimilarArtistTabFragment
import com.ralbenor.favouritesbrowser.ui.utilities.NavigationBarDelegate
import com.ralbenor.favouritesbrowser.ui.utilities.NavigationBarDelegateImpl
import com.ralbenor.sharedui.navigation.NavigationBar

class FavouriteArtistFragment : ArtistFragment(), NavigationBarDelegate by NavigationBarDelegateImpl() {

    private val args: FavouriteArtistFragmentArgs by navArgs()

    override val productId: ProductId
        get() = args.productId
    override val artistId: ArtistId
        get() = args.artistId
    override val quitActivityOnBack: Boolean
        get() = args.quitActivityOnBack

    /**
     * Each read of this property creates a new anonymous ArtistTabs, and each factory call returns
     * a fresh fragment instance. The ids are read through the overriding getters at call time.
     */
    override val tabs: ArtistTabs
        get() =  object : ArtistTabs {
            override fun bio(): ArtistBioTabFragment {
                return FavouriteArtistBioTabFragment.newInstance(artistId, productId)
            }
            override fun discography(): ArtistDiscographyTabFragment {
                return FavouriteArtistDiscographyTabFragment.newInstance(artistId, productId)
            }

            override fun similiarArtists(): SimilarArtistTabFragment {
                return FavouriteSimilarArtistTabFragment.newInstance(artistId, productId)
            }
        }

    /**
     * requireActivity() throws if the fragment is not attached, so this only works while it is
     * attached.
     */
    override fun bindNavigationbar(navigationBar: NavigationBar) {
        setNavbarDirections(navigationBar, findNavController(), requireActivity())
    }
}
