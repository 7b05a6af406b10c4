/*
 * Declares album lookups by AlbumId in two styles: suspending calls returning a Request that may
 * carry Failure, and Flow variants for observing the album and its tracks. Delete returns nothing.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.media.Album
import com.prirador.domain.entities.media.Track
import com.ralbenor.types.Request
import kotlinx.coroutines.flow.Flow

interface AlbumUseCases {
    enum class Failure {
        UNKNOWN
    }

    suspend fun getTracks(albumId: AlbumId): Request<List<Track>, Failure>
    fun getTracksFlow(albumId: AlbumId): Flow<List<Track>>
    suspend fun get(albumId: AlbumId): Request<Album, Failure>
    fun getFlow(albumId: AlbumId): Flow<Album>
    fun delete(albumId: AlbumId)
}
