/*
 * Fetches one genre by id as a Request holding either the Genre or a Failure.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.media.Genre
import com.ralbenor.types.Request

interface Genres
{
    enum class Failure {
        UNKNOWN_ITEM, API
    }

    suspend fun get(genreId: GenreId) : Request<Genre, Failure>
}
