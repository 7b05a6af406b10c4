/*
 * The description tab of a favourites album. It only supplies its album id and product id, which
 * it reads back from a bundle written by newInstance.
 */
package com.ralbenor.favouritesbrowser.ui.album.tabs

import android.os.Bundle
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.album.tabs.AlbumDescriptionTabFragment

class FavouriteAlbumDescriptionTabFragment: AlbumDescriptionTabFragment() {
    /**
     * This reads the arguments again on every access, and the !! throws if the key is absent.
     */
    override val productId: ProductId get() {
        return requireArguments().getParcelable(ARG_PRODUCT_ID)!!
    }

    override val albumId: AlbumId get() {
        return requireArguments().getParcelable(ARG_ALBUM_ID)!!
    }

    companion object {
        /**
         * Changing a key here without changing newInstance would make the getters fail at runtime.
         */
        private const val ARG_ALBUM_ID = "com.ralbenor.qobuzbrowser.ui.album.tabs.albumid"
        private const val ARG_PRODUCT_ID = "com.ralbenor.qobuzbrowser.ui.album.tabs.productid"

        fun newInstance(albumId: AlbumId, productId : ProductId): FavouriteAlbumDescriptionTabFragment {
            val fragment = FavouriteAlbumDescriptionTabFragment()
            val bundle = Bundle()
            bundle.putParcelable(ARG_ALBUM_ID, albumId)
            bundle.putParcelable(ARG_PRODUCT_ID, productId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
