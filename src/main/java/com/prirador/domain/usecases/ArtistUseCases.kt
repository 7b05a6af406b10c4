/*
 * Declares artist lookups. get and getBio return a Request that may carry Failure, while the
 * album, other-album and top-track queries come in pairs. Each pair has a suspending form capped
 * by limit that returns a DynamicList, and a non-suspending form that returns a DynamicPagedList.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.Biography
import com.prirador.domain.entities.media.Track
import com.prirador.domain.entities.sort.DynamicList
import com.prirador.domain.entities.sort.DynamicPagedList
import com.ralbenor.types.Request

interface ArtistUseCases {
    enum class Failure {
        UNKNOWN_ERROR
    }

    suspend fun get(artistId: ArtistId): Request<Artist, Failure>

    suspend fun getBio(artistId: ArtistId): Request<Biography, Failure>

    suspend fun getAlbums(limit: Int, artistId: ArtistId): DynamicList<AlbumSummary>

    fun getAlbums(artistId: ArtistId): DynamicPagedList<AlbumSummary>

    /**
     * Keyed by artist name rather than by ArtistId, unlike the other list queries here.
     */
    suspend fun getOtherAlbums(artistName: String, limit: Int): DynamicList<AlbumSummary>

    fun getOtherAlbums(artistName: String): DynamicPagedList<AlbumSummary>

    suspend fun getTopTracks(limit: Int, artistId: ArtistId): DynamicList<Track>

    fun getTopTracks(artistId: ArtistId): DynamicPagedList<Track>

    /**
     * Has only the paged form, with no limited counterpart.
     */
    fun getSimiliarArtists(artistId: ArtistId): DynamicPagedList<Artist>
}
