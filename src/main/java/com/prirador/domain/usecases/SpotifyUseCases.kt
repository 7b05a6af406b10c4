/*
 * Fetches Spotify data by SpotifyId in a suspending call. Its Request holds either the result or
 * UNKNOWN.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.media.Spotify
import com.ralbenor.types.Request

interface SpotifyUseCases {

    suspend fun get(spotifyId: SpotifyId): Request<Spotify, Failure>

    enum class Failure {
        UNKNOWN
    }
}
