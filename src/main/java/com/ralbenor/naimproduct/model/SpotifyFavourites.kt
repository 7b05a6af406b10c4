/*
 * Looks up a Spotify favourite by ID, returning a Request typed by SpotifyFavourite and Failure.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.ids.SpotifyId
import com.ralbenor.types.Request

interface SpotifyFavourites {

    enum class Failure {
        UNKNOWN_ITEM,
        API
    }

    suspend fun get(spotifyId: SpotifyId): Request<SpotifyFavourite, Failure>
}
