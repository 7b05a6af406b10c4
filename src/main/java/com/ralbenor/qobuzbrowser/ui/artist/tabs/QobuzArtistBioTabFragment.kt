/*
 * Supplies a Qobuz artist bio tab with its artist and product ids from fragment arguments, and
 * routes album and artist picks to the app's navigation actions. The ids go in through newInstance
 * and are read back on each property access, so the fragment must be built with that factory.
 */
package com.ralbenor.qobuzbrowser.ui.artist.tabs

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.artist.tabs.ArtistBioTabFragment
import com.ralbenor.qobuzbrowser.ui.artist.QobuzArtistFragmentDirections

class QobuzArtistBioTabFragment : ArtistBioTabFragment() {
    /**
     * Throws if arguments are missing or this key holds nothing, because of requireArguments and
     * the non-null assertion.
     */
    override val productId: ProductId get() = requireArguments().getParcelable<ProductId>(ARG_PRODUCT_ID)!!
    override val artistId: ArtistId get() = requireArguments().getParcelable<ArtistId>(ARG_ARTIST_ID)!!

    override fun navigateToAlbum(albumId: AlbumId, productId: ProductId) {
        findNavController().navigate(QobuzArtistFragmentDirections.actionGlobalAlbumFragment(albumId, productId))
    }

    /**
     * Re-enters the artist destination with the picked artist's ids.
     */
    override fun navigateToArtist(artistId: ArtistId, productId: ProductId) {
        findNavController().navigate(
            QobuzArtistFragmentDirections.actionArtistFragmentSelf(artistId, productId)
        )
    }

    companion object {
        private const val ARG_PRODUCT_ID = "com.ralbenor.qobuzbrowser.ui.artist.tabs.productid"
        private const val ARG_ARTIST_ID = "com.ralbenor.qobuzbrowser.ui.artist.tabs.albumid"

        fun newInstance(artistId: ArtistId, productId: ProductId) = QobuzArtistBioTabFragment().apply {
            arguments = bundleOf(
                ARG_ARTIST_ID to artistId,
                ARG_PRODUCT_ID to productId
            )
        }
    }
}
