/*
 * Fills the artist bio tab with artist and product ids carried in its arguments bundle, and routes
 * album and artist links through the favourite artist graph's directions. Create it through
 * newInstance, which writes the bundle that the getters read back.
 */
package com.ralbenor.favouritesbrowser.ui.artist.tabs

import android.os.Bundle

import androidx.navigation.fragment.findNavController

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.artist.tabs.ArtistBioTabFragment
import com.ralbenor.favouritesbrowser.ui.artist.FavouriteArtistFragmentDirections

class FavouriteArtistBioTabFragment : ArtistBioTabFragment() {

    /**
     * Both getters read the bundle on each access: requireArguments throws if no bundle is set,
     * and !! throws if a key is missing.
     */
    override val productId: ProductId
        get() = requireArguments().getParcelable(ARG_PRODUCT_ID)!!
    override val artistId: ArtistId
        get() = requireArguments().getParcelable(ARG_ARTIST_ID)!!

    override fun navigateToAlbum(albumId: AlbumId, productId: ProductId) {
        val directions = FavouriteArtistFragmentDirections
            .actionGlobalFavouriteAlbumFragment(albumId, productId)
        findNavController().navigate(directions)
    }

    override fun navigateToArtist(artistId: ArtistId, productId: ProductId) {
        // Reuses the favourite artist destination's self action, so a linked artist opens in the
        // same kind of screen with the ids given here.
        val directions = FavouriteArtistFragmentDirections.actionArtistFragmentSelf(artistId, productId)
        findNavController().navigate(directions)
    }

    companion object {
        private const val ARG_PRODUCT_ID = "com.ralbenor.favouritesbrowser.ui.artist.tabs.productid"

        private const val ARG_ARTIST_ID = "com.ralbenor.favouritesbrowser.ui.artist.tabs.albumid"

        /**
         * Stores both ids as Parcelables under the private keys, so only fragments built here
         * carry arguments the getters can read.
         */
        fun newInstance(artistId: ArtistId, productId: ProductId) = FavouriteArtistBioTabFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_ARTIST_ID, artistId)
                putParcelable(ARG_PRODUCT_ID, productId)
            }
        }
    }
}
