/*
 * Reads the product and genre for the shared genre screen from its navigation arguments and builds
 * each tab as a search tab.
 */
package com.ralbenor.search.ui.genre

import androidx.navigation.fragment.navArgs
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.ui.genre.GenreFragment
import com.ralbenor.browser.ui.genre.GenreTabFragment

class SearchGenreFragment: GenreFragment() {

    /**
     * Lazy, so the arguments are read once, on first access.
     */
    override val productId: ProductId by lazy {
        val args: SearchGenreFragmentArgs by navArgs()
        args.productId
    }

    override val genreId: GenreId by lazy {
        val args: SearchGenreFragmentArgs by navArgs()
        args.genreId
    }

    /**
     * Each tab gets this screen's product id so its own navigation can pass it on.
     */
    override fun createTabFragment(genreId: GenreId): GenreTabFragment {
        return SearchGenreTabFragment.newInstance(genreId, productId)
    }

}
