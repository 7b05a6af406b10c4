/*
 * Fetches Spotify metadata by id from the audio metadata repository and converts the result into
 * the use-case Request type.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.media.Spotify
import com.prirador.domain.usecases.SpotifyUseCases
import com.ralbenor.audiometadata.AudioMetadataRepository
import com.ralbenor.types.Request

class SpotifyUseCasesImpl(
    private val audioMetadata: AudioMetadataRepository
): SpotifyUseCases {

    override suspend fun get(spotifyId: SpotifyId): Request<out Spotify, out SpotifyUseCases.Failure> {
        // A null failure is read as success, and success is then asserted non-null with !!, which
        // throws if both are null. Any failure becomes UNKNOWN, with the original failure passed
        // along as the second argument.
        return audioMetadata.get(spotifyId).let { result ->
            when (val failure = result.failure) {
                null -> Request.Success(result.success!!)
                else -> Request.Failure(SpotifyUseCases.Failure.UNKNOWN, failure)
            }
        }
    }
}
