/*
 * Defines artist lookups by id, their biographies and a genre search, each returning a Request;
 * the search reports failures with Albums.Failure rather than this interface's own Failure enum.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.Biography
import com.ralbenor.types.Request

interface Artists {

    enum class Failure {
        UNKNOWN_ITEM,
        API
    }

    suspend fun get(artistId: ArtistId) : Request<Artist, Failure>
    suspend fun getBiography(artistId: ArtistId): Request<Biography, Failure>
    suspend fun search(genreId: GenreId) : Request<List<Artist>, Albums.Failure>
}
