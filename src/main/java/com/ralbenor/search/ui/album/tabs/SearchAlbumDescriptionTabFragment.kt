/*
 * Description tab for the search album screen, built like the cover tab. newInstance puts the ids
 * into the argument bundle, and the getters read them back on each access. Links to another album
 * or to an artist navigate with the search graph's global actions.
 */
package com.ralbenor.search.ui.album.tabs

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.fragment.findNavController

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.album.tabs.AlbumDescriptionTabFragment
import com.ralbenor.search.SearchNavGraphDirections

class SearchAlbumDescriptionTabFragment : AlbumDescriptionTabFragment() {

    companion object {
        /**
         * These are the same key strings the other search tabs use. Each tab reads only its own
         * bundle, so the shared keys do not clash.
         */
        private const val ARG_PRODUCT_ID = "com.ralbenor.search.ui.album.tabs.productid"
        private const val ARG_ALBUM_ID = "com.ralbenor.search.ui.album.tabs.albumid"


        /**
         * Stores the ids under the keys above. If the fragment is created without this method,
         * requireArguments in the getters fails.
         */
        fun newInstance(albumId: AlbumId, productId: ProductId): SearchAlbumDescriptionTabFragment {
            val fragment = SearchAlbumDescriptionTabFragment()

            fragment.arguments = Bundle().apply {
                putParcelable(ARG_ALBUM_ID, albumId as Parcelable)
                putParcelable(ARG_PRODUCT_ID, productId as Parcelable)
            }
            return fragment
        }
    }

    override val productId: ProductId
        get() = requireArguments().getParcelable(ARG_PRODUCT_ID)!!

    override val albumId: AlbumId
        get() = requireArguments().getParcelable(ARG_ALBUM_ID)!!

    /**
     * The generated global action takes productId before albumId, the reverse of this method's
     * parameters, so the two arguments are swapped here.
     */
    override fun navigateToAlbum(albumId: AlbumId, productId: ProductId) {
        findNavController().navigate(
                SearchNavGraphDirections.actionGlobalSearchAlbumFragment(
                        productId, albumId
                )
        )
    }

    override fun navigateToArtist(artistId: ArtistId, productId: ProductId) {
        findNavController().navigate(
                SearchNavGraphDirections.actionGlobalSearchArtistFragment(
                        artistId, productId
                )
        )
    }
}
