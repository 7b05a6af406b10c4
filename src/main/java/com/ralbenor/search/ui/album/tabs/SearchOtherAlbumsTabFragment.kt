/*
 * Other-albums tab for the search album screen. newInstance puts the album and product ids into
 * the argument bundle, and the getters read them back on each access. Picking another album
 * navigates with the search album screen's own self action instead of a global one. Artist links
 * use the search graph's global artist action.
 */
package com.ralbenor.search.ui.album.tabs

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.fragment.findNavController

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.album.tabs.OtherAlbumsTabFragment
import com.ralbenor.search.SearchNavGraphDirections
import com.ralbenor.search.ui.album.SearchAlbumFragmentDirections

class SearchOtherAlbumsTabFragment : OtherAlbumsTabFragment() {
    companion object {
        private const val ARG_PRODUCT_ID = "com.ralbenor.search.ui.album.tabs.productid"
        private const val ARG_ALBUM_ID = "com.ralbenor.search.ui.album.tabs.albumid"


        /**
         * The album id is stored before the product id. Each cast throws ClassCastException if
         * that id type is not Parcelable.
         */
        fun newInstance(albumId: AlbumId, productId: ProductId): SearchOtherAlbumsTabFragment {
            val fragment = SearchOtherAlbumsTabFragment()

            fragment.arguments = Bundle().apply {
                putParcelable(ARG_ALBUM_ID, albumId as Parcelable)
                putParcelable(ARG_PRODUCT_ID, productId as Parcelable)
            }
            return fragment
        }
    }

    /**
     * Throws from requireArguments when no bundle was set, and from !! when the key is absent.
     */
    override val productId: ProductId
        get() = requireArguments().getParcelable(ARG_PRODUCT_ID)!!

    override val albumId: AlbumId
        get() = requireArguments().getParcelable(ARG_ALBUM_ID)!!

    /**
     * Navigation resolves this self action from the current destination, which is the search album
     * screen that builds this tab. The generated method takes productId before albumId.
     */
    override fun navigateToAlbum(albumId: AlbumId, productId: ProductId) {
        findNavController().navigate(
                SearchAlbumFragmentDirections.actionSearchAlbumFragmentSelf(
                        productId, albumId
                )
        )
    }

    override fun navigateToArtist(artistId: ArtistId, productId: ProductId) {
        findNavController().navigate(SearchNavGraphDirections.actionGlobalSearchArtistFragment(artistId, productId))
    }
}
