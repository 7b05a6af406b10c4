/*
 * Fetches one Track by TrackId in a suspending call. The Request holds the track or UNKNOWN_ERROR.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.Track
import com.ralbenor.types.Request

interface TrackUseCases {

    suspend fun getTrack(
        trackId: TrackId
    ): Request<Track, Failure>

    enum class Failure {
        UNKNOWN_ERROR
    }
}
