/*
 * Turns the audio metadata repository's lookup of an unavailable playlist track into this use
 * case's result, marking any failure as UNKNOWN and passing on the repository's failure with it.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.UnavailablePlaylistTrackId
import com.prirador.domain.entities.media.UnavailablePlaylistTrack
import com.prirador.domain.usecases.UnavailableItemUseCases
import com.ralbenor.audiometadata.AudioMetadataRepository
import com.ralbenor.types.Request

class UnavailableItemUseCasesImpl(
    private val audioMetadata: AudioMetadataRepository
) : UnavailableItemUseCases {

    /**
     * Obtains the metadata for the unavailable item
     */
    override suspend fun get(unavailablePlaylistTrackId: UnavailablePlaylistTrackId): Request<UnavailablePlaylistTrack, UnavailableItemUseCases.Failure> {
        // A non-null failure is returned first; success is read only when failure is null, and the
        // !! throws if neither is set.
        return audioMetadata.get(unavailablePlaylistTrackId).let { request ->
            request.failure?.let { Request.Failure(UnavailableItemUseCases.Failure.UNKNOWN, it) }
                ?: Request.Success(request.success!!)
        }
    }
}
