/*
 * Plugs the shared artist discography tab into the search flow. The artist and product ids travel
 * from newInstance through the arguments Bundle to the two getters the base class calls. Each
 * navigation override maps a base-class request onto a search-graph action.
 */
package com.ralbenor.search.ui.artist.tabs

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.artist.tabs.ArtistDiscographyTabFragment
import com.ralbenor.search.SearchNavGraphDirections
import com.ralbenor.search.ui.artist.SearchArtistFragmentDirections

class SearchArtistDiscographyTabFragment : ArtistDiscographyTabFragment() {
    companion object {
        fun newInstance(artistId: ArtistId, productId: ProductId) =
            SearchArtistDiscographyTabFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_ARTIST_ID, artistId)
                    putParcelable(ARG_PRODUCT_ID, productId)
                }
            }

        private const val ARG_ARTIST_ID = "com.ralbenor.search.ui.artist.tabs.albumid"
        private const val ARG_PRODUCT_ID = "com.ralbenor.search.ui.artist.tabs.productid"
    }

    /**
     * Has the same contract as the other tabs: it throws when the fragment was not built through
     * newInstance, because requireArguments and !! both reject a missing value.
     */
    override fun getProductId(): ProductId {
        return requireArguments().getParcelable(ARG_PRODUCT_ID)!!
    }

    override fun getArtistId(): ArtistId {
        return requireArguments().getParcelable(ARG_ARTIST_ID)!!
    }

    /**
     * Forwards an empty artist name, whereas navigateToArtistOtherAlbums below passes the caller's
     * name to the same action.
     */
    override fun navigateToArtistAlbums(artistId: ArtistId) {
        findNavController().navigate(
            SearchArtistFragmentDirections.actionSearchArtistFragmentToSearchArtistAlbumsFragment(artistId, "")
        )
    }

    override fun navigateToArtistOtherAlbums(artistName: String, artistId: ArtistId) {
        findNavController().navigate(
            SearchArtistFragmentDirections.actionSearchArtistFragmentToSearchArtistAlbumsFragment(
                artistId,
                artistName
            )
        )
    }

    /**
     * The generated action takes productId before artistId, the reverse of this method's parameter
     * order.
     */
    override fun navigateToTopTracks(artistId: ArtistId, productId: ProductId) {
        findNavController().navigate(
            SearchArtistFragmentDirections.actionSearchArtistFragmentToSearchArtistTopTracksFragment(
                productId,
                artistId
            )
        )
    }

    /**
     * The global album action also takes the product id first, then the album id.
     */
    override fun navigateToAlbum(albumId: AlbumId, productId: ProductId) {
        findNavController().navigate(
            SearchNavGraphDirections.actionGlobalSearchAlbumFragment(
                productId,
                albumId
            )
        )
    }
}
