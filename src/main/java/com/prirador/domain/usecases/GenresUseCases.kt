package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.Genre
import com.prirador.domain.entities.media.GenreSummary
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.sort.DynamicList
import com.prirador.domain.entities.sort.DynamicPagedList
import com.ralbenor.types.Request

/**
 * Both get overloads are operators, so inside a coroutine callers can write useCases[genreId] or
 * useCases[sourceType]. getAlbums and getArtists each have two forms: a paged list that does not
 * suspend, and a suspending form capped by limit that returns a DynamicList.
 */
interface GenresUseCases {
    /**
     * Get a genre with the genre identifier. This will pull the genre from the cache. If it doesn't
     * exist then it will send a request to retrieve it from the product.
     *
     * @param genreId Genre to return.
     * @return A [Request], [Success] or a [Failure].
     */
    suspend operator fun get(genreId: GenreId): Request<Genre, Failure>

    /**
     * Genre summaries for a specific source type.
     *
     * @param sourceType Source type for the genre categories.
     * @return Request to obtain the asked for genre summaries.
     */
    suspend operator fun get(sourceType: SourceType): Request<List<GenreSummary>, Failure>

    /**
     * Get the sub genres for a given genre.
     *
     * @param genreId A top level genre to retrieve the children genres for.
     * @return A [List] of [Genre]s which are children of the passed genre id.
     */
    suspend fun getSubGenres(genreId: GenreId): List<Genre>

    /**
     * Get all the albums which are part of the requested genre.
     *
     * @param genreId A top level genre to retrieve the albums for.
     * @return Dynamic paged list of album summaries.
     */
    fun getAlbums(genreId: GenreId): DynamicPagedList<AlbumSummary>

    /**
     * Get all albums filtered by the genre identifier.
     *
     * @param genreId Genre to get the albums from.
     * @param limit Maximum number of items to request.
     * @return Dynamic list of filtered albums.
     */
    suspend fun getAlbums(genreId: GenreId, limit: Int): DynamicList<AlbumSummary>

    /**
     * Gets all the artists which are part of the requested genre.
     *
     * @param genreId A top level genre to retrieve the artists for.
     * @return Dynamic paged list of [Artist]s which are associated with the genre.
     */
    fun getArtists(genreId: GenreId): DynamicPagedList<Artist>

    /**
     * Get all artists by the specified genre identifier.
     *
     * @param genreId Artists in this genre.
     * @param limit Maximum number of artists to request.
     * @return Dynamic list of filtered artists.
     */
    suspend fun getArtists(genreId: GenreId, limit: Int): DynamicList<Artist>

    /**
     * Failure type for both get overloads.
     */
    enum class Failure {
        // This is the only constant, so callers cannot tell one cause from another.
        UNKNOWN_ERROR
    }
}
