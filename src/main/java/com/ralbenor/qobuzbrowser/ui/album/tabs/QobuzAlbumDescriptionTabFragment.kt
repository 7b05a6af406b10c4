/*
 * Description tab that stores its album and product ids in fragment arguments through newInstance
 * and reads them back whenever the base class asks for them. It overrides no navigation.
 */
package com.ralbenor.qobuzbrowser.ui.album.tabs

import android.os.Bundle
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.album.tabs.AlbumDescriptionTabFragment

class QobuzAlbumDescriptionTabFragment : AlbumDescriptionTabFragment() {

    companion object {
        private const val ARG_PRODUCT_ID = "com.ralbenor.qobuzbrowser.ui.album.tabs.productid"
        private const val ARG_ALBUM_ID = "com.ralbenor.qobuzbrowser.ui.album.tabs.albumid"

        /**
         * The only supported way to build this tab, because the id getters require an arguments
         * bundle with both entries.
         */
        fun newInstance(
            albumId: AlbumId,
            productId: ProductId
        ) = QobuzAlbumDescriptionTabFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_ALBUM_ID, albumId)
                    putParcelable(ARG_PRODUCT_ID, productId)
                }
            }
    }

    /**
     * requireArguments throws when there is no bundle, and the non-null assertion throws when the
     * key is missing.
     */
    override val productId: ProductId
        get() = requireArguments().getParcelable<ProductId>(ARG_PRODUCT_ID)!!

    override val albumId: AlbumId
        get() = requireArguments().getParcelable<AlbumId>(ARG_ALBUM_ID)!!
}
