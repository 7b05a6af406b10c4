/*
 * Gives the genre artist browser its genre id from navigation arguments and opens a chosen artist
 * through the search graph's global artist action.
 */
package com.ralbenor.search.ui.genre

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.genres.GenreArtistBrowserFragment
import com.ralbenor.search.SearchNavGraphDirections

class SearchGenreArtistBrowserFragment : GenreArtistBrowserFragment() {

    /**
     * Lazy, so the navArgs lookup happens once, on the first read.
     */
    override val genreId: GenreId by lazy {
        navArgs<SearchGenreArtistBrowserFragmentArgs>().value.genreId
    }

    override fun gotoArtist(artistId: ArtistId, productId: ProductId) {
        findNavController().navigate(
            SearchNavGraphDirections.actionGlobalSearchArtistFragment(artistId, productId)
        )
    }
}
