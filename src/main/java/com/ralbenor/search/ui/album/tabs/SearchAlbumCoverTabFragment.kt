/*
 * Cover tab for the search album screen. newInstance stores the album and product ids in the
 * fragment's argument bundle, and the two id getters read them back from that bundle on every
 * access. Artist navigation goes through the search graph's global action.
 */
package com.ralbenor.search.ui.album.tabs

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.fragment.findNavController

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.album.tabs.AlbumCoverTabFragment
import com.ralbenor.search.SearchNavGraphDirections

class SearchAlbumCoverTabFragment : AlbumCoverTabFragment() {

    companion object {
        private const val ARG_PRODUCT_ID = "com.ralbenor.search.ui.album.tabs.productid"
        private const val ARG_ALBUM_ID = "com.ralbenor.search.ui.album.tabs.albumid"


        /**
         * Creating the tab any other way leaves it without arguments, and the id getters then fail
         * in requireArguments. Each cast throws ClassCastException if that id type is not
         * Parcelable.
         */
        fun newInstance(albumId: AlbumId, productId: ProductId): SearchAlbumCoverTabFragment {
            val fragment = SearchAlbumCoverTabFragment()

            fragment.arguments = Bundle().apply {
                putParcelable(ARG_ALBUM_ID, albumId as Parcelable)
                putParcelable(ARG_PRODUCT_ID, productId as Parcelable)
            }
            return fragment
        }
    }

    /**
     * The value is not cached: each read fetches it from the bundle, and the !! turns a missing
     * key into a NullPointerException.
     */
    override val productId: ProductId
        get() = requireArguments().getParcelable(ARG_PRODUCT_ID)!!

    override val albumId: AlbumId
        get() = requireArguments().getParcelable(ARG_ALBUM_ID)!!

    override fun navigateToArtist(artistId: ArtistId, productId: ProductId) {
        findNavController().navigate(SearchNavGraphDirections.actionGlobalSearchArtistFragment(artistId, productId))
    }
}
