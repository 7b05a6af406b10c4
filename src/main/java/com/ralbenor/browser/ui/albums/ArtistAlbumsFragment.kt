/*
 * Album browser screen for one artist, where subclasses supply the artist's id and name. The id
 * creates the view model, and the name fetches its album list once, the first time it is used. The
 * view model's artist stream sets the navigation bar title, and each creation is reported to
 * analytics.
 */
package com.ralbenor.browser.ui.albums

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.sort.DynamicPagedList
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.browser.viewmodel.ArtistAlbumsViewModel
import com.ralbenor.sharedui.navigation.NavigationBar
import org.koin.android.ext.android.inject

abstract class ArtistAlbumsFragment : AlbumBrowserFragment() {
    protected abstract val artistId: ArtistId
    protected abstract val artistName: String

    /**
     * The factory reads artistId only when the view model is first accessed, so subclasses must
     * have the id ready by then.
     */
    private val viewModel: ArtistAlbumsViewModel by viewModels {
        ArtistAlbumsViewModel.Factory(artistId)
    }

    private val analyticsUseCases: AnalyticsUseCases by inject()

    override fun bindNavigationBar(navigationBar: NavigationBar) {
        // The observer is bound to the view lifecycle, so it stops when the view is destroyed, and
        // the title follows each new artist value.
        viewModel.artist.observe(viewLifecycleOwner, { artist ->
            navigationBar.setTitle(artist.name)
        })
    }

    /**
     * Fetched once per fragment instance; later reads reuse the same list.
     */
    override val content: DynamicPagedList<AlbumSummary> by lazy {
        viewModel.getAlbums(artistName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsUseCases.userArrivedAtFragment("ArtistAlbumsFragment")
    }

    /**
     * Returns true only when the artist id's source is TIDAL.
     */
    override fun bullshitFunctionToDisabledTidalBecauseItIsntCurrentlyAvailableInTheTidalBrowserWhenTrue(): Boolean {
        return artistId.source == SourceType.TIDAL
    }
}
