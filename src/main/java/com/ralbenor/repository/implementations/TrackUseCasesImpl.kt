/*
 * Fetches a track from the audio metadata repository and converts its result into the use-case
 * Request type.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.Track
import com.prirador.domain.usecases.TrackUseCases
import com.ralbenor.audiometadata.AudioMetadataRepository
import com.ralbenor.types.Request

class TrackUseCasesImpl(
    private val audioMetadata: AudioMetadataRepository
) : TrackUseCases {

    override suspend fun getTrack(trackId: TrackId): Request<Track, TrackUseCases.Failure> {
        val res = audioMetadata.getTrack(trackId)
        // A null success always gives UNKNOWN_ERROR. The message is the repository's failure text,
        // or "Unknown error" when that is null too.
        return res.success?.let {
            Request.Success(it)
        } ?: Request.Failure(TrackUseCases.Failure.UNKNOWN_ERROR, res.failure ?: "Unknown error")
    }
}
