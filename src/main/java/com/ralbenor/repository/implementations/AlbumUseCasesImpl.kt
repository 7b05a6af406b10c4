/*
 * Wraps the audio metadata repository for albums. Flows and deletion are passed straight through,
 * and the repository's success/failure results are turned into Request values.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.media.Album
import com.prirador.domain.entities.media.Track
import com.prirador.domain.usecases.AlbumUseCases
import com.ralbenor.audiometadata.AudioMetadataRepository
import com.ralbenor.types.Request
import kotlinx.coroutines.flow.Flow

class AlbumUseCasesImpl(val audioMetadata: AudioMetadataRepository) : AlbumUseCases {

    override fun getFlow(albumId: AlbumId): Flow<Album> = audioMetadata.getAlbumFlow(albumId)

    /**
     * Any failure becomes Failure.UNKNOWN with the underlying failure attached. Otherwise success
     * is unwrapped with !!, so the repository result must carry one of the two.
     */
    override suspend fun get(albumId: AlbumId): Request<Album, AlbumUseCases.Failure> =
        audioMetadata.getAlbum(albumId).run {
            if (failure != null) Request.Failure(AlbumUseCases.Failure.UNKNOWN, failure!!)
            else Request.Success(success!!)
        }

    override fun getTracksFlow(albumId: AlbumId): Flow<List<Track>> = audioMetadata.getTracksFlow(albumId)

    /**
     * Uses the same mapping as get, applied to the album's track list.
     */
    override suspend fun getTracks(albumId: AlbumId): Request<List<Track>, AlbumUseCases.Failure> =
        audioMetadata.getTracks(albumId).run {
            if (failure != null) Request.Failure(AlbumUseCases.Failure.UNKNOWN, failure!!)
            else Request.Success(success!!)
        }

    override fun delete(albumId: AlbumId) = audioMetadata.deleteAlbum(albumId)
}
