/*
 * Fetches an UnavailablePlaylistTrack by its id in a suspending call. The Request holds the track
 * or UNKNOWN.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.UnavailablePlaylistTrackId
import com.prirador.domain.entities.media.UnavailablePlaylistTrack
import com.ralbenor.types.Request

interface UnavailableItemUseCases {

    suspend fun get(
        unavailablePlaylistTrackId: UnavailablePlaylistTrackId
    ): Request<UnavailablePlaylistTrack, Failure>

    enum class Failure {
        UNKNOWN
    }
}
