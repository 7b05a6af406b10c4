/*
 * The other-albums tab of a favourites album. newInstance stores the two ids and the quit-on-back
 * flag in its arguments. Picking an album navigates back to the favourites album screen with that
 * flag passed on, and picking an artist uses the favourites global artist action.
 */
package com.ralbenor.favouritesbrowser.ui.album.tabs

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.album.tabs.OtherAlbumsTabFragment
import com.ralbenor.favouritesbrowser.ui.album.FavouriteAlbumFragmentDirections

class FavouriteOtherAlbumsTabFragment : OtherAlbumsTabFragment() {
    override val productId: ProductId get() {
        return requireArguments().getParcelable(ARG_PRODUCT_ID)!!
    }

    override val albumId: AlbumId get() {
        return requireArguments().getParcelable(ARG_ALBUM_ID)!!
    }

    /**
     * Builds the album screen's self-action, so a new album page is pushed onto the same
     * destination type.
     */
    override fun navigateToAlbum(albumId: AlbumId, productId: ProductId) {
        val action = FavouriteAlbumFragmentDirections.actionFavouriteAlbumFragmentSelf(albumId, productId)
        // Passes this screen's flag on, so every album in a chain opened from here keeps the same
        // back behaviour; getBoolean yields false if the key is missing.
        action.quitActivityOnBack = requireArguments().getBoolean(ARG_QUIT_ACTIVITY_ON_BACK)

        findNavController().navigate(action)
    }

    override fun navigateToArtist(artistId: ArtistId, productId: ProductId) {
        val action = FavouriteAlbumFragmentDirections.actionGlobalArtistFragment(artistId, productId)
        findNavController().navigate(action)
    }

    companion object {
        private const val ARG_ALBUM_ID = "com.ralbenor.qobuzbrowser.ui.album.tabs.albumid"
        private const val ARG_PRODUCT_ID = "com.ralbenor.qobuzbrowser.ui.album.tabs.productid"
        /**
         * Only this tab stores the flag, because only it opens further album screens.
         */
        private const val ARG_QUIT_ACTIVITY_ON_BACK = "com.ralbenor.qobuzbrowser.ui.album.tabs.quitActivityOnBack"

        /**
         * newInstance writes all three keys that the getters and navigateToAlbum read back.
         */
        fun newInstance(albumId: AlbumId, productId : ProductId, quitActivityOnBack: Boolean): FavouriteOtherAlbumsTabFragment {
            val fragment = FavouriteOtherAlbumsTabFragment()
            val bundle = Bundle()
            bundle.putParcelable(ARG_ALBUM_ID, albumId)
            bundle.putParcelable(ARG_PRODUCT_ID, productId)
            bundle.putBoolean(ARG_QUIT_ACTIVITY_ON_BACK, quitActivityOnBack)
            fragment.arguments = bundle
            return fragment
        }
    }
}
