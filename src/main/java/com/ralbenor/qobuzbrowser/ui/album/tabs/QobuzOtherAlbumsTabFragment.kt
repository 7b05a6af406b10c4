/*
 * Tab listing other albums, with its album and product ids held in fragment arguments that
 * newInstance sets and the getters read on each access. Choosing an album navigates to the album
 * destination again with the new ids, and that destination reads them through its own navigation
 * arguments. Artist links use the graph-level global action.
 */
package com.ralbenor.qobuzbrowser.ui.album.tabs

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.album.tabs.OtherAlbumsTabFragment
import com.ralbenor.qobuzbrowser.NavGraphDirections
import com.ralbenor.qobuzbrowser.ui.album.QobuzAlbumFragmentDirections

class QobuzOtherAlbumsTabFragment : OtherAlbumsTabFragment() {


    /**
     * The value is read from the bundle on each access, so it must be called only after
     * newInstance has supplied both entries.
     */
    override val productId: ProductId
        get() = requireArguments().getParcelable<ProductId>(ARG_PRODUCT_ID)!!

    override val albumId: AlbumId
        get() = requireArguments().getParcelable<AlbumId>(ARG_ALBUM_ID)!!

    /**
     * The album destination opens again with the selected ids, and the new album screen lazily
     * reads them as its navigation arguments.
     */
    override fun navigateToAlbum(albumId: AlbumId, productId: ProductId) {
        findNavController().navigate(QobuzAlbumFragmentDirections.actionAlbumFragmentSelf(albumId, productId))
    }

    override fun navigateToArtist(artistId: ArtistId, productId: ProductId) {
        // Both the product id and the artist id are passed, so the artist screen keeps the product
        // context of this list.
        findNavController().navigate(NavGraphDirections.actionGlobalArtistFragment(artistId, productId))
    }

    companion object {
        private const val ARG_PRODUCT_ID = "com.ralbenor.qobuzbrowser.ui.album.tabs.productid"
        private const val ARG_ALBUM_ID = "com.ralbenor.qobuzbrowser.ui.album.tabs.albumid"

        /**
         * newInstance puts both ids under the private keys above; other ways of creating this
         * fragment leave the getters without arguments.
         */
        fun newInstance(
            albumId: AlbumId,
            productId: ProductId
        ) = QobuzOtherAlbumsTabFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_ALBUM_ID, albumId)
                    putParcelable(ARG_PRODUCT_ID, productId)
                }
            }
    }

}
