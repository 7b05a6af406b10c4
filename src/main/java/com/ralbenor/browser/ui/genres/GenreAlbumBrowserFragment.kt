/*
 * Narrows the album browser to a single genre. A subclass supplies genreId, which is passed to
 * GenreViewModel's factory. The view model's album list becomes the browser content, and its name
 * becomes the navigation bar title.
 */
package com.ralbenor.browser.ui.genres

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.sort.DynamicPagedList
import com.ralbenor.browser.ui.albums.AlbumBrowserFragment
import com.ralbenor.browser.viewmodel.GenreViewModel
import com.ralbenor.sharedui.navigation.NavigationBar
import kotlinx.coroutines.launch

abstract class GenreAlbumBrowserFragment : AlbumBrowserFragment() {

    protected abstract val genreId: GenreId

    private val viewModel: GenreViewModel by viewModels {
        GenreViewModel.Factory(
            genreId
        )
    }

    /**
     * The lazy delegate defers touching the view model until content is first read, not when the
     * fragment is constructed.
     */
    override val content: DynamicPagedList<AlbumSummary> by lazy { viewModel.albums }

    override fun bindNavigationBar(navigationBar: NavigationBar) {
        // Runs in lifecycleScope, so the title is set only when name() returns and is dropped if
        // the fragment is destroyed first.
        lifecycleScope.launch { navigationBar.setTitle(viewModel.name()) }
    }
}
