/*
 * Defines album lookups: one album as a flow or as a one-shot Request, an artist's albums paged by
 * start index and page size, genre search returning summaries, and deletion by id, with failures
 * typed by the nested enum.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.media.Album
import com.prirador.domain.entities.media.AlbumSummary
import com.ralbenor.types.Request

import kotlinx.coroutines.flow.Flow

interface Albums {

    enum class Failure {
        UNKNOWN_ITEM,
        API
    }

    fun getFlow(albumId: AlbumId) : Flow<Album?>
    suspend fun get(albumId: AlbumId) : Request<Album, Failure>
    suspend fun get(artistId: ArtistId, startIndex: Int, pageSize: Int) : Request<List<Album>, Failure>
    suspend fun search(genreId: GenreId): Request<List<AlbumSummary>, Failure>
    fun delete(albumId: AlbumId)
}
