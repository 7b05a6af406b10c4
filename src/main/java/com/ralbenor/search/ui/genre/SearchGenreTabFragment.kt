/*
 * Genre tab used inside the search flow: it keeps its genre and product ids as parcelables in its
 * argument bundle and sends artist, album and browser taps to search destinations. It should be
 * built through newInstance, since both id getters throw when the bundle or either key is absent.
 */
package com.ralbenor.search.ui.genre

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.genre.GenreTabFragment
import com.ralbenor.search.SearchNavGraphDirections

class SearchGenreTabFragment: GenreTabFragment() {

    companion object {
        private const val ARG_GENRE_ID  = "com.ralbenor.search.ui.genre.SearchGenreTabFragment.ARG_GENRE_ID"
        private const val ARG_PRODUCT_ID = "com.ralbenor.search.ui.genre.SearchGenreTabFragment.ARG_PRODUCT_ID"

        /**
         * Both ids are stored under the private keys that the getters below read back.
         */
        fun newInstance(genreId: GenreId, productId: ProductId): GenreTabFragment {
            return SearchGenreTabFragment().apply {
                arguments = bundleOf(
                    ARG_GENRE_ID to genreId,
                    ARG_PRODUCT_ID to productId
                )
            }
        }
    }

    /**
     * Read from the bundle on every access rather than cached; requireArguments or the non-null
     * assertion throws if the argument was never set.
     */
    override val genreId: GenreId
        get() = requireArguments().getParcelable(ARG_GENRE_ID)!!

    override val productId: ProductId
        get() = requireArguments().getParcelable(ARG_PRODUCT_ID)!!

    override fun navigateToArtist(artistId: ArtistId, productId: ProductId) {
        findNavController().navigate(SearchNavGraphDirections.actionGlobalSearchArtistFragment(
            artistId,
            productId
        ))
    }

    override fun navigateToAlbum(albumId: AlbumId, productId: ProductId) {
        // The generated album action takes the product id first and the album id second, unlike
        // the artist action above.
        findNavController().navigate(SearchNavGraphDirections.actionGlobalSearchAlbumFragment(
            productId,
            albumId
        ))
    }

    /**
     * Uses the parent genre screen's directions, so the navigation controller's current
     * destination must be that screen; only this tab's genre id is passed to the browser.
     */
    override fun navigateToAlbums(productId: ProductId) {
        findNavController().navigate(
            SearchGenreFragmentDirections.actionSearchGenreFragmentToSearchGenreAlbumBrowserFragment(
                genreId
            )
        )
    }

    /**
     * Same rule as navigateToAlbums: the current destination must be the genre screen, and only
     * the genre id goes to the artist browser.
     */
    override fun navigateToArtists(productId: ProductId) {
        findNavController().navigate(
            SearchGenreFragmentDirections.actionSearchGenreFragmentToSearchGenreArtistBrowserFragment(
                genreId
            )
        )
    }
}
