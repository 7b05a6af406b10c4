/*
 * The cover tab of a favourites album. It takes its album id and product id from an arguments
 * bundle that newInstance fills, and opens artists through the favourites graph.
 */
package com.ralbenor.favouritesbrowser.ui.album.tabs

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.album.tabs.AlbumCoverTabFragment
import com.ralbenor.favouritesbrowser.ui.album.FavouriteAlbumFragmentDirections

class FavouriteAlbumCoverTabFragment: AlbumCoverTabFragment() {
    /**
     * The !! throws if the fragment was created without newInstance, because the parcelable is
     * then missing.
     */
    override val productId: ProductId get() {
        return requireArguments().getParcelable(ARG_PRODUCT_ID)!!
    }

    override val albumId: AlbumId get() {
        return requireArguments().getParcelable(ARG_ALBUM_ID)!!
    }

    /**
     * Opens the artist through the favourites graph's global action, like the parent album
     * fragment does.
     */
    override fun navigateToArtist(artistId: ArtistId, productId: ProductId) {
        val action = FavouriteAlbumFragmentDirections.actionGlobalArtistFragment(artistId, productId)
        findNavController().navigate(action)
    }

    companion object {
        /**
         * These key strings are the same in all three favourites tab classes; each class reads
         * back only what its own newInstance wrote.
         */
        private const val ARG_ALBUM_ID = "com.ralbenor.qobuzbrowser.ui.album.tabs.albumid"
        private const val ARG_PRODUCT_ID = "com.ralbenor.qobuzbrowser.ui.album.tabs.productid"

        /**
         * This is the only place that writes both keys that the getters above depend on.
         */
        fun newInstance(albumId: AlbumId, productId: ProductId): FavouriteAlbumCoverTabFragment {
            val fragment = FavouriteAlbumCoverTabFragment()
            val bundle = Bundle()
            bundle.putParcelable(ARG_ALBUM_ID, albumId)
            bundle.putParcelable(ARG_PRODUCT_ID, productId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
