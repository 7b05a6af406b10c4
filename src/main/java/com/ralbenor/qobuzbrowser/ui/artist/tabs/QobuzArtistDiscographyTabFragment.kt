/*
 * Supplies a Qobuz artist discography tab with ids stored in its arguments, and maps each of its
 * navigation hooks to a nav action. newInstance writes the two ids under the companion keys, and
 * the getters read them back under the same keys, so both sides must change together. Album lists
 * go through the app-wide graph actions, while top tracks and single albums use actions from the
 * artist screen.
 */
package com.ralbenor.qobuzbrowser.ui.artist.tabs

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.artist.tabs.ArtistDiscographyTabFragment
import com.ralbenor.qobuzbrowser.NavGraphDirections
import com.ralbenor.qobuzbrowser.ui.artist.QobuzArtistFragmentDirections

class QobuzArtistDiscographyTabFragment : ArtistDiscographyTabFragment() {
    /**
     * Fails with an exception unless newInstance, or a bundle with the same keys, set this value.
     */
    override fun getProductId() = requireArguments().getParcelable<ProductId>(ARG_PRODUCT_ID)!!
    override fun getArtistId() = requireArguments().getParcelable<ArtistId>(ARG_ARTIST_ID)!!

    /**
     * Passes the artist id and a blank name to the albums browser; unlike the top-tracks and album
     * routes, no product id is forwarded.
     */
    override fun navigateToArtistAlbums(artistId: ArtistId) {
        findNavController().navigate(
            NavGraphDirections.actionGlobalAlbumsBrowserFragment(
                artistId,
                ""
            )
        )
    }

    override fun navigateToArtistOtherAlbums(artistName: String, artistId: ArtistId) {
        findNavController().navigate(
            NavGraphDirections.actionGlobalAlbumsBrowserFragment(
                artistId,
                artistName
            )
        )
    }

    override fun navigateToTopTracks(artistId: ArtistId, productId: ProductId) {
        findNavController().navigate(
            QobuzArtistFragmentDirections.actionArtistFragmentToTopTrackBrowserFragment(
                artistId,
                productId
            )
        )
    }

    override fun navigateToAlbum(albumId: AlbumId, productId: ProductId) {
        findNavController().navigate(
            QobuzArtistFragmentDirections.actionGlobalAlbumFragment(
                albumId,
                productId
            )
        )
    }

    companion object {
        private const val ARG_PRODUCT_ID = "com.ralbenor.qobuzbrowser.ui.artist.tabs.productid"
        private const val ARG_ARTIST_ID = "com.ralbenor.qobuzbrowser.ui.artist.tabs.albumid"

        fun newInstance(artistId: ArtistId, productId: ProductId) =
            QobuzArtistDiscographyTabFragment().apply {
                arguments = bundleOf(
                    ARG_ARTIST_ID to artistId,
                    ARG_PRODUCT_ID to productId,
                )
            }
    }
}
