/*
 * Adapts the shared similar-artists tab to search. The ids go into the arguments Bundle in
 * newInstance and come back out through the overridden properties. A tap on a similar artist opens
 * it through the search graph's global artist action.
 */
package com.ralbenor.search.ui.artist.tabs

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.artist.tabs.SimilarArtistTabFragment
import com.ralbenor.search.SearchNavGraphDirections

class SearchSimilarArtistTabFragment : SimilarArtistTabFragment() {
    companion object {
        fun newInstance(artistId: ArtistId, productId: ProductId) =
            SearchSimilarArtistTabFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_ARTIST_ID, artistId)
                    putParcelable(ARG_PRODUCT_ID, productId)
                }
            }

        private const val ARG_ARTIST_ID = "com.ralbenor.search.ui.artist.tabs.albumid"
        private const val ARG_PRODUCT_ID = "com.ralbenor.search.ui.artist.tabs.productid"
    }

    /**
     * Re-read from the Bundle on each access, so a fragment created without newInstance fails here
     * with an exception.
     */
    override val productId: ProductId get() {
        return requireArguments().getParcelable(ARG_PRODUCT_ID)!!
    }

    override val artistId: ArtistId get() {
        return requireArguments().getParcelable(ARG_ARTIST_ID)!!
    }

    /**
     * Uses the graph-wide artist action rather than the artist screen's own action that the bio
     * tab uses.
     */
    override fun navigateToArtist(artistId: ArtistId, productId: ProductId) {
        findNavController().navigate(
            SearchNavGraphDirections.actionGlobalSearchArtistFragment(
                artistId,
                productId
            )
        )
    }
}
