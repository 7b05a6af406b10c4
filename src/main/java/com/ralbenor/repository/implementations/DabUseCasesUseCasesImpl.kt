/*
 * Fetches a DAB radio station from the audio metadata repository and wraps the outcome in a
 * Request.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.media.DabRadioStation
import com.prirador.domain.usecases.DabUseCases
import com.ralbenor.audiometadata.AudioMetadataRepository
import com.ralbenor.types.Request

class DabUseCasesUseCasesImpl(private val audioMetadata: AudioMetadataRepository) : DabUseCases {

    override suspend fun get(dabRadioId: DabRadioId): Request<DabRadioStation, DabUseCases.Failure> {
        val result = audioMetadata.get(dabRadioId)

        // Any failure becomes Failure.UNKNOWN with the cause attached; otherwise the success value
        // is taken as non-null.
        val failure = result.failure
        return if (failure != null) {
            Request.Failure(DabUseCases.Failure.UNKNOWN, failure)
        } else {
            Request.Success(result.success!!)
        }
    }
}
