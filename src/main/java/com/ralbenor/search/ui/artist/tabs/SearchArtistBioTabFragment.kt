/*
 * Adapts the shared artist bio tab to the search flow. newInstance stores the artist and product
 * ids in the arguments Bundle, the overridden properties read them back for the base class, and
 * the navigation hooks send album and artist taps to search-graph actions.
 */
package com.ralbenor.search.ui.artist.tabs

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.artist.tabs.ArtistBioTabFragment
import com.ralbenor.search.SearchNavGraphDirections
import com.ralbenor.search.ui.artist.SearchArtistFragmentDirections

class SearchArtistBioTabFragment : ArtistBioTabFragment() {
    companion object {
        /**
         * Build the fragment through this factory, because both id getters throw when their
         * argument is absent.
         */
        fun newInstance(artistId: ArtistId, productId: ProductId) =
            SearchArtistBioTabFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_ARTIST_ID, artistId)
                    putParcelable(ARG_PRODUCT_ID, productId)
                }
            }

        private const val ARG_ARTIST_ID = "com.ralbenor.search.ui.artist.tabs.albumid"
        private const val ARG_PRODUCT_ID = "com.ralbenor.search.ui.artist.tabs.productid"
    }

    /**
     * Reads the Bundle on every access rather than caching. requireArguments throws if no Bundle
     * was set, and !! throws if the key is missing.
     */
    override val productId: ProductId get() {
        return requireArguments().getParcelable(ARG_PRODUCT_ID)!!
    }

    override val artistId: ArtistId get() {
        return requireArguments().getParcelable(ARG_ARTIST_ID)!!
    }

    override fun navigateToAlbum(albumId: AlbumId, productId: ProductId) {
        findNavController().navigate(
            SearchNavGraphDirections.actionGlobalSearchAlbumFragment(productId, albumId)
        )
    }

    /**
     * Uses the artist screen's action that leads back to the same screen type, passing the new
     * artist and product ids.
     */
    override fun navigateToArtist(artistId: ArtistId, productId: ProductId) {
        findNavController().navigate(
            SearchArtistFragmentDirections.actionSearchArtistFragmentSelf(artistId, productId)
        )
    }
}
