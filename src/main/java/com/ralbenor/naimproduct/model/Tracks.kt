/*
 * Fetches tracks by album, artist or track ID through suspending calls that return a Request with
 * Failure, plus a non-suspending flow per album.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.Track
import com.ralbenor.types.Request
import kotlinx.coroutines.flow.Flow

interface Tracks {
    enum class Failure {
        UNKNOWN_ITEM,
        API
    }

    suspend fun get(albumId: AlbumId): Request<List<Track>, Failure>

    suspend fun get(artistId: ArtistId): Request<List<Track>, Failure>

    suspend fun get(trackId: TrackId): Request<Track, Failure>

    /**
     * The flow emits nullable lists, so null must be handled apart from an empty list.
     */
    fun getFlow(albumId: AlbumId): Flow<List<Track>?>
}
