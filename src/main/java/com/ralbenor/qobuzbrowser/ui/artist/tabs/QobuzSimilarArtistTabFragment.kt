/*
 * Supplies a Qobuz similar-artists tab with its artist and product ids, and sends a tapped artist
 * back into the artist destination. The ids travel in the fragment arguments set by newInstance,
 * which the framework keeps across recreation, and are re-read from the bundle on every access.
 */
package com.ralbenor.qobuzbrowser.ui.artist.tabs

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.artist.tabs.SimilarArtistTabFragment
import com.ralbenor.qobuzbrowser.ui.artist.QobuzArtistFragmentDirections

class QobuzSimilarArtistTabFragment : SimilarArtistTabFragment() {
    override val productId: ProductId get() = requireArguments().getParcelable<ProductId>(ARG_PRODUCT_ID)!!
    override val artistId: ArtistId get() = requireArguments().getParcelable<ArtistId>(ARG_ARTIST_ID)!!

    override fun navigateToArtist(artistId: ArtistId, productId: ProductId) {
        findNavController().navigate(
            QobuzArtistFragmentDirections.actionArtistFragmentSelf(artistId, productId)
        )
    }

    companion object {
        private const val ARG_PRODUCT_ID = "com.ralbenor.qobuzbrowser.ui.artist.tabs.productid"
        private const val ARG_ARTIST_ID = "com.ralbenor.qobuzbrowser.ui.artist.tabs.albumid"

        /**
         * Both ids must be given here, since the getters above assert non-null and throw
         * otherwise.
         */
        fun newInstance(artistId: ArtistId, productId: ProductId) =
            QobuzSimilarArtistTabFragment().apply {
                arguments = bundleOf(
                    ARG_ARTIST_ID to artistId,
                    ARG_PRODUCT_ID to productId,
                )
            }
    }
}
