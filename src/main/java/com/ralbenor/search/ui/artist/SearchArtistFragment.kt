/*
 * Adapts the shared artist screen to the search graph. Product and artist ids are read lazily from
 * this destination's arguments and handed to every tab, so the bio, discography and
 * similar-artists tabs are built as search-specific fragments. The quitActivityOnBack flag is
 * turned off for this destination.
 */
package com.ralbenor.search.ui.artist

import androidx.navigation.fragment.navArgs

import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.artist.ArtistFragment
import com.ralbenor.browser.ui.artist.ArtistTabs
import com.ralbenor.browser.ui.artist.tabs.ArtistBioTabFragment
import com.ralbenor.browser.ui.artist.tabs.ArtistDiscographyTabFragment
import com.ralbenor.browser.ui.artist.tabs.SimilarArtistTabFragment
import com.ralbenor.search.ui.artist.tabs.SearchArtistBioTabFragment
import com.ralbenor.search.ui.artist.tabs.SearchArtistDiscographyTabFragment
import com.ralbenor.search.ui.artist.tabs.SearchSimilarArtistTabFragment
import com.ralbenor.sharedui.navigation.NavigationBar

class SearchArtistFragment : ArtistFragment() {
    override val quitActivityOnBack = false

    override val productId: ProductId by lazy {
        val args: SearchArtistFragmentArgs by navArgs<SearchArtistFragmentArgs>()
        args.productId
    }

    override val artistId: ArtistId by lazy {
        val args: SearchArtistFragmentArgs by navArgs<SearchArtistFragmentArgs>()
        args.artistId
    }

    /**
     * This is a getter, not a stored value: each read builds a new ArtistTabs object, and each tab
     * call creates a new fragment. All of these read the lazy ids, so the arguments must already
     * be attached when the base class asks for tabs.
     */
    override val tabs: ArtistTabs get() = object : ArtistTabs {
        override fun bio(): ArtistBioTabFragment {
            return SearchArtistBioTabFragment.newInstance(artistId, productId)
        }

        override fun discography(): ArtistDiscographyTabFragment {
            return SearchArtistDiscographyTabFragment.newInstance(artistId, productId)
        }

        override fun similiarArtists(): SimilarArtistTabFragment {
            return SearchSimilarArtistTabFragment.newInstance(artistId, productId)
        }

    }
    override fun bindNavigationbar(navigationBar: NavigationBar) {

    }
}
