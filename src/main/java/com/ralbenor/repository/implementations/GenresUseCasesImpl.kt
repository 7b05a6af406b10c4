/*
 * Turns AudioMetadataRepository results into the genre use cases. Single lookups pass through
 * packageResults. Limited album and artist lists fall back to an empty live list on failure and
 * are then wrapped by SortableFactory. Paged lists re-run a repository query, filtered by text,
 * each time a page is fetched. List methods log failures with Timber and do not throw.
 */
package com.ralbenor.repository.implementations

import androidx.lifecycle.MutableLiveData
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.Genre
import com.prirador.domain.entities.media.GenreSummary
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.sort.DynamicList
import com.prirador.domain.entities.sort.DynamicPagedList
import com.prirador.domain.usecases.GenresUseCases
import com.ralbenor.audiometadata.AudioMetadataRepository
import com.ralbenor.audiometadata.core.sources.FetchResult
import com.ralbenor.repository.implementations.sort.DynamicPagedListImpl
import com.ralbenor.repository.implementations.sort.SortableFactory
import com.ralbenor.types.Request
import com.ralbenor.util.StringUtils
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import timber.log.Timber

class GenresUseCasesImpl(
    private val audioMetadata: AudioMetadataRepository
) : GenresUseCases {

    override suspend fun get(genreId: GenreId): Request<Genre, GenresUseCases.Failure> =
        packageResults(audioMetadata.get(genreId))

    /**
     * The parent genre must resolve first; if it fails, the failure is logged and an empty list is
     * returned without fetching any sub-genre.
     */
    override suspend fun getSubGenres(genreId: GenreId): List<Genre> {
        val genre = when (val request = get(genreId)) {
            is Request.Success -> request.result
            is Request.Failure -> {
                Timber.w("${request.reason} : ${request.message.orEmpty()}")
                return emptyList<Genre>()
            }
        }
        // Each id in genre.subgenres is fetched through audioMetadata.get, giving one deferred
        // result per id in the same order.
        val jobs = genre.subgenres.map {
            coroutineScope {
                async {
                    audioMetadata.get(it)
                }
            }
        }
        // mapNotNull drops failed lookups but keeps order, so with three sub-genres where the
        // second fails, the result holds the first and third.
        return jobs.mapNotNull {
            when (val request = it.await()) {
                is Request.Success -> request.result
                is Request.Failure -> null
            }
        }
    }

    override suspend fun get(sourceType: SourceType): Request<List<GenreSummary>, GenresUseCases.Failure> =
        packageResults(audioMetadata.getGenres(sourceType))

    override suspend fun getAlbums(genreId: GenreId, limit: Int): DynamicList<AlbumSummary> {
        val data = when (val request =
            audioMetadata.getAlbums(limit, genreId)) {
            is Request.Success -> request.result
            is Request.Failure -> {
                Timber.w("${request.reason} : ${request.message.orEmpty()}")
                // An empty MutableLiveData replaces failed data, so callers still get a sortable
                // list tied to the genre's source and limit.
                MutableLiveData<List<AlbumSummary>>(emptyList())
            }
        }
        return SortableFactory.AlbumSummaries(data, genreId.source, limit)
    }

    /**
     * Each page fetch keeps an album when StringUtils.containsText matches the query against the
     * album name or its artist's name. The lambda's second argument is ignored, and a failure
     * becomes a FetchResult failure carrying the message, or an empty one if there is none.
     */
    override fun getAlbums(genreId: GenreId): DynamicPagedList<AlbumSummary> =
        SortableFactory.Paged(emptySet()) { query, _ ->
            when (val request = audioMetadata.getAlbums(genreId) {
                StringUtils.containsText(query, it.name) || StringUtils.containsText(query, it.artist.name)
            }) {
                is Request.Success -> FetchResult.success(request.result)
                is Request.Failure -> FetchResult.failure(request.message.orEmpty())
            }
        }

    override suspend fun getArtists(genreId: GenreId, limit: Int): DynamicList<Artist> {
        val data = when (val request = audioMetadata.getArtists(limit, genreId)) {
            is Request.Success -> request.result
            is Request.Failure -> {
                Timber.w("${request.reason} : ${request.message.orEmpty()}")
                MutableLiveData<List<Artist>>(emptyList())
            }
        }
        // Same fallback as the album list: on failure, the empty live list is wrapped with the
        // genre's source and limit.
        return SortableFactory.Artist(data, genreId.source, limit)
    }

    /**
     * Built directly with DynamicPagedListImpl rather than SortableFactory. The filter matches the
     * query against the artist name only.
     */
    override fun getArtists(genreId: GenreId): DynamicPagedList<Artist> =
        DynamicPagedListImpl<Artist>(emptySet()) { query, _ ->
            when (val request = audioMetadata.getArtists(genreId) { StringUtils.containsText(query, it.name) }) {
                is Request.Success -> FetchResult.success(request.result)
                is Request.Failure -> FetchResult.failure(request.message.orEmpty())
            }
        }

    // Any repository failure is reported as UNKNOWN_ERROR, keeping its message.
    private fun <T : Any> packageResults(
        result: Request<T, AudioMetadataRepository.Failure>
    ): Request<T, GenresUseCases.Failure> =
        when (result) {
            is Request.Success -> result
            is Request.Failure -> Request.Failure(
                GenresUseCases.Failure.UNKNOWN_ERROR, result.message.orEmpty()
            )
        }

}
