/*
 * Supplies the genre album browser with its genre id from Safe Args navigation arguments. Album
 * and artist selections go to the search graph's global detail actions.
 */
package com.ralbenor.search.ui.genre

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.genres.GenreAlbumBrowserFragment
import com.ralbenor.search.SearchNavGraphDirections

class SearchGenreAlbumBrowserFragment : GenreAlbumBrowserFragment() {
    /**
     * Resolved on first access and then cached by lazy, so the arguments must already be attached
     * when the base class first reads it.
     */
    override val genreId: GenreId by lazy {
        navArgs<SearchGenreAlbumBrowserFragmentArgs>().value.genreId
    }

    override fun gotoAlbum(albumId: AlbumId, productId: ProductId) {
        findNavController().navigate(
            SearchNavGraphDirections.actionGlobalSearchAlbumFragment(productId, albumId)
        )
    }

    override fun gotoArtist(artistId: ArtistId, productId: ProductId) {
        findNavController().navigate(
            SearchNavGraphDirections.actionGlobalSearchArtistFragment(artistId, productId)
        )
    }
}
