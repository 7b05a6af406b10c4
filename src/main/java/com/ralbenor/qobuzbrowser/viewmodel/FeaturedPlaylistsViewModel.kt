/*
 * Supplies a featured-playlist screen with data from the injected QobuzSpecificUseCases.
 * Categories come back as a raw Request for the caller to unpack. Playlists for one category are
 * unwrapped here, with failures routed to the error-handling delegate. filterText starts as an
 * empty string, and prefetch behaviour comes from the delegated Prefetch.
 */
package com.ralbenor.qobuzbrowser.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.prirador.domain.entities.media.FeaturedPlaylist
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.sort.DynamicList
import com.prirador.domain.usecases.QobuzSpecificUseCases
import com.ralbenor.browser.viewmodel.delegates.ContentErrorHandlingDelegate
import com.ralbenor.browser.viewmodel.delegates.PrefetchDelegate
import com.ralbenor.browser.viewmodel.delegates.implementations.Prefetch
import com.ralbenor.types.Request
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FeaturedPlaylistsViewModel : ViewModel(), KoinComponent, PrefetchDelegate by Prefetch(), ContentErrorHandlingDelegate by ContentErrorHandlingDelegate.createDelegate() {

    private val qobuzContent: QobuzSpecificUseCases by inject()

    val filterText: MutableLiveData<String> = MutableLiveData<String>("")

    suspend fun playlistCategories(): Request<List<FeaturedPlaylist>, QobuzSpecificUseCases.Failure> =
        qobuzContent.getFeaturedPlaylistCategories()

    /**
     * A failure's message goes to showError and the caller gets null, so null means the error has
     * already been shown; the 8 is passed unchanged as getFeaturedPlaylists' second argument.
     */
    suspend fun summarysForPlaylistCategory(category: String): DynamicList<PlaylistSummary>? =
        when (val request = qobuzContent.getFeaturedPlaylists(category, 8)) {
            is Request.Failure -> { showError(request.message); null }
            is Request.Success -> request.result
        }
}
