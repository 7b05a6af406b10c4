/*
 * Supplies one artist's details and album lists to the UI, using ArtistUseCases injected through
 * Koin. The artist is wrapped as LiveData by an error-handling helper run in viewModelScope. The
 * artist's own album list is built at construction, while lists for another name are requested on
 * demand.
 */
package com.ralbenor.browser.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.sort.DynamicPagedList
import com.prirador.domain.usecases.ArtistUseCases
import com.ralbenor.browser.viewmodel.delegates.ContentErrorHandlingDelegate
import com.ralbenor.browser.viewmodel.delegates.PrefetchDelegate
import com.ralbenor.browser.viewmodel.delegates.implementations.Prefetch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ArtistAlbumsViewModel(artistId: ArtistId) : ViewModel(), KoinComponent,
    PrefetchDelegate by Prefetch(),
    ContentErrorHandlingDelegate by ContentErrorHandlingDelegate.createDelegate() {

    /**
     * The default factory can only call a no-argument constructor, so this one carries the artist
     * id; modelClass is ignored.
     */
    class Factory(private val artistId: ArtistId) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ArtistAlbumsViewModel(artistId) as T
        }
    }
    /**
     * Koin resolves this lazily on first access, which happens during construction when artist and
     * albums are initialised.
     */
    private val artistUseCases: ArtistUseCases by inject()

    // The artist
    val artist: LiveData<Artist> = emitLiveDataWithErrorHandling2(viewModelScope) { artistUseCases.get(artistId) }

    // Our albums
    private val albums: DynamicPagedList<AlbumSummary> = artistUseCases.getAlbums(artistId)

    // Other albums
    private fun otherAlbums(artistName: String): DynamicPagedList<AlbumSummary> =
        artistUseCases.getOtherAlbums(artistName)

    /**
     * An empty name returns the list built at construction; any other name returns a new list from
     * getOtherAlbums on each call.
     */
    fun getAlbums(artistName: String): DynamicPagedList<AlbumSummary> {
        return if (artistName.isNotEmpty()) {
            otherAlbums(artistName)
        } else {
            albums
        }
    }

}
