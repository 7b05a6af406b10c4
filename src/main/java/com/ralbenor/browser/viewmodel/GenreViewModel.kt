/*
 * Exposes one genre's albums, artists, subgenres, name and description to the UI, all fetched
 * through GenresUseCases for the constructor's genreId. The preview lists are LiveData that fetch
 * once they are first observed. The full lists are requested while the view model is being
 * constructed.
 */
package com.ralbenor.browser.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData

import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.sort.DynamicList
import com.prirador.domain.usecases.GenresUseCases
import com.ralbenor.browser.PREVIEW_LIMIT
import com.ralbenor.types.Request

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

class GenreViewModel(
    private val genreId: GenreId
): ViewModel(), KoinComponent {

    /**
     * Resolved lazily from Koin on first access, which happens during construction when albums is
     * initialised.
     */
    private val genresUseCases: GenresUseCases by inject()

    // Short preview lists of at most 8 entries
    val albumSummaries: LiveData<DynamicList<AlbumSummary>> = liveData {
        emit(genresUseCases.getAlbums(genreId, PREVIEW_LIMIT))
    }
    val albums = genresUseCases.getAlbums(genreId)

    val artistSummaries: LiveData<DynamicList<Artist>> = liveData {
        emit(genresUseCases.getArtists(genreId, PREVIEW_LIMIT))
    }
    val artists = genresUseCases.getArtists(genreId)

    suspend fun genre() = genresUseCases.get(genreId)

    /**
     * Sorted by name after fetching, so the order does not depend on what the use case returns.
     */
    suspend fun subgenres() = genresUseCases.getSubGenres(genreId)
        .sortedBy { it.name }

    /**
     * Each call fetches the genre again; on failure it logs the reason and message and yields an
     * empty string.
     */
    suspend fun name() = when (val request = genre()) {
        is Request.Success -> request.result.name
        is Request.Failure -> "".also {
            Timber.w("${request.reason.name} : ${request.message ?: ""}")
        }
    }

    suspend fun description() = when (val request = genre()) {
        is Request.Success -> request.result.description
        is Request.Failure -> "".also {
            Timber.w("${request.reason.name} : ${request.message ?: ""}")
        }
    }

    /**
     * Ignores modelClass and always builds a GenreViewModel for the stored genre id.
     */
    class Factory(
        private val genreId: GenreId
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(
            modelClass: Class<T>
        ) = GenreViewModel(genreId) as T
    }

}
