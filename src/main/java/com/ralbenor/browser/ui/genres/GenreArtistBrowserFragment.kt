/*
 * Narrows the artist browser to a single genre. A subclass supplies genreId, which is passed to
 * GenreViewModel's factory. The view model's artist list feeds the browser, and its name becomes
 * the navigation bar title.
 */
package com.ralbenor.browser.ui.genres

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.sort.DynamicPagedList
import com.ralbenor.browser.ui.artists.ArtistBrowserFragment
import com.ralbenor.browser.viewmodel.GenreViewModel
import com.ralbenor.sharedui.navigation.NavigationBar
import kotlinx.coroutines.launch

abstract class GenreArtistBrowserFragment : ArtistBrowserFragment() {

    protected abstract val genreId: GenreId

    private val viewModel: GenreViewModel by viewModels {
        GenreViewModel.Factory(
            genreId
        )
    }

    /**
     * The lazy delegate defers touching the view model until artists is first read, not when the
     * fragment is constructed.
     */
    override val artists: DynamicPagedList<Artist> by lazy { viewModel.artists }

    override fun bindNavigationbar(navigationBar: NavigationBar) {
        // Runs in lifecycleScope, so the title appears only once name() returns and is abandoned
        // if the fragment is destroyed first.
        lifecycleScope.launch { navigationBar.setTitle(viewModel.name()) }
    }
}
