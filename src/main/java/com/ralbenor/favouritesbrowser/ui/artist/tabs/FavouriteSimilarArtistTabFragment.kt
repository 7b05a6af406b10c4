/*
 * Fills the similar-artists tab with ids from its arguments bundle, and opens a picked artist
 * through the favourite artist destination's self action, passing along both ids it is given.
 */
package com.ralbenor.favouritesbrowser.ui.artist.tabs

import android.os.Bundle

import androidx.navigation.fragment.findNavController

import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.artist.tabs.SimilarArtistTabFragment
import com.ralbenor.favouritesbrowser.ui.artist.FavouriteArtistFragmentDirections

class FavouriteSimilarArtistTabFragment : SimilarArtistTabFragment() {
    /**
     * Reads happen on each access and throw when the bundle or a key is missing.
     */
    override val productId: ProductId
        get() = requireArguments().getParcelable(ARG_PRODUCT_ID)!!

    override val artistId: ArtistId
        get() = requireArguments().getParcelable(ARG_ARTIST_ID)!!

    override fun navigateToArtist(artistId: ArtistId, productId: ProductId) {
        val directions = FavouriteArtistFragmentDirections.actionArtistFragmentSelf(artistId, productId)
        findNavController().navigate(directions)
    }

    companion object {
        private const val ARG_PRODUCT_ID = "com.ralbenor.favouritesbrowser.ui.artist.tabs.productid"

        private const val ARG_ARTIST_ID = "com.ralbenor.favouritesbrowser.ui.artist.tabs.albumid"

        /**
         * Only instances made here carry the bundle that the getters expect.
         */
        fun newInstance(artistId: ArtistId, productId: ProductId) = FavouriteSimilarArtistTabFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_ARTIST_ID, artistId)
                putParcelable(ARG_PRODUCT_ID, productId)
            }
        }
    }
}
