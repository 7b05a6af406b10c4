/*
 * Cover tab that keeps its album and product ids in its fragment arguments and reads them back on
 * every access. newInstance writes the bundle, and the overridden id properties read it. Artist
 * links use the global artist action from the album directions.
 */
package com.ralbenor.qobuzbrowser.ui.album.tabs

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.album.tabs.AlbumCoverTabFragment
import com.ralbenor.qobuzbrowser.ui.album.QobuzAlbumFragmentDirections

class QobuzAlbumCoverTabFragment : AlbumCoverTabFragment() {
    
    companion object {
        /**
         * These keys have to match between newInstance and the getters below; a mismatch makes the
         * getters throw.
         */
        private const val ARG_PRODUCT_ID = "com.ralbenor.qobuzbrowser.ui.album.tabs.productid"
        private const val ARG_ALBUM_ID = "com.ralbenor.qobuzbrowser.ui.album.tabs.albumid"

        /**
         * Use this factory instead of the constructor: a fragment built without it has no
         * arguments, and requireArguments then throws.
         */
        fun newInstance(
            albumId: AlbumId,
            productId: ProductId
        ) = QobuzAlbumCoverTabFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_ALBUM_ID, albumId)
                    putParcelable(ARG_PRODUCT_ID, productId)
                }
            }
    }
    /**
     * Nothing is cached, so each read parses the bundle again; a missing entry fails on the
     * non-null assertion.
     */
    override val productId: ProductId
        get() = requireArguments().getParcelable<ProductId>(ARG_PRODUCT_ID)!!

    override val albumId: AlbumId
        get() = requireArguments().getParcelable<AlbumId>(ARG_ALBUM_ID)!!

    override fun navigateToArtist(artistId: ArtistId, productId: ProductId) {
        findNavController().navigate(QobuzAlbumFragmentDirections.actionGlobalArtistFragment(artistId, productId))
    }
}
