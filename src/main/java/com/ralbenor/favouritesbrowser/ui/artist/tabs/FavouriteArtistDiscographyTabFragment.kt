/*
 * Fills the artist discography tab with artist and product ids from its arguments bundle, and
 * turns each of its link callbacks into a Navigation action from the favourite artist graph. The
 * ids come from getter methods rather than properties, but the bundle contract is the same:
 * newInstance writes both Parcelables and the getters read them back. Both album-list callbacks
 * reach the same artist albums destination and differ only in the name argument.
 */
package com.ralbenor.favouritesbrowser.ui.artist.tabs

import android.os.Bundle

import androidx.navigation.fragment.findNavController

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.artist.tabs.ArtistDiscographyTabFragment
import com.ralbenor.favouritesbrowser.ui.artist.FavouriteArtistFragmentDirections

class FavouriteArtistDiscographyTabFragment : ArtistDiscographyTabFragment() {

    /**
     * Throws if the fragment has no arguments bundle or the key is absent, as happens when it is
     * built without newInstance.
     */
    override fun getProductId(): ProductId = requireArguments().getParcelable(ARG_PRODUCT_ID)!!

    override fun getArtistId(): ArtistId = requireArguments().getParcelable(ARG_ARTIST_ID)!!

    override fun navigateToArtistAlbums(artistId: ArtistId) {
        // Passes an empty string as the second argument, where navigateToArtistOtherAlbums passes
        // the artist name it receives.
        val directions = FavouriteArtistFragmentDirections.actionFavouriteArtistFragmentToFavouriteArtistAlbumsFragment(
            artistId,
            ""
        )
        findNavController().navigate(directions)
    }

    override fun navigateToArtistOtherAlbums(artistName: String, artistId: ArtistId) {
        val directions = FavouriteArtistFragmentDirections.actionFavouriteArtistFragmentToFavouriteArtistAlbumsFragment(
            artistId,
            artistName
        )
        findNavController().navigate(directions)
    }

    override fun navigateToAlbum(albumId: AlbumId, productId: ProductId) {
        val directions = FavouriteArtistFragmentDirections
            .actionGlobalFavouriteAlbumFragment(albumId, productId)
        findNavController().navigate(directions)
    }

    override fun navigateToTopTracks(artistId: ArtistId, productId: ProductId) {
        // Top tracks open the top-track browser destination with the same artist and product ids.
        val directions = FavouriteArtistFragmentDirections.actionFavouriteArtistFragmentToTopTrackBrowserFragment(artistId, productId)
        findNavController().navigate(directions)
    }

    companion object {
        private const val ARG_PRODUCT_ID = "com.ralbenor.favouritesbrowser.ui.artist.tabs.productid"

        private const val ARG_ARTIST_ID = "com.ralbenor.favouritesbrowser.ui.artist.tabs.albumid"

        fun newInstance(artistId: ArtistId, productId: ProductId) = FavouriteArtistDiscographyTabFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_ARTIST_ID, artistId)
                putParcelable(ARG_PRODUCT_ID, productId)
            }
        }
    }
}
