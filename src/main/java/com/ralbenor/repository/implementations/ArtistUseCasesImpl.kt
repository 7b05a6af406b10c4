/*
 * Adapts an audio metadata repository to the artist use-case interface. Single lookups (artist,
 * biography) turn the repository's result into a Request success or failure. List lookups come in
 * two forms. Limited lists are built by SortableFactory from a loader lambda, a source and the
 * limit. Paged lists have a loader that gets filter text and passes the repository a predicate
 * matching it against names. The injected repository is the only state.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.Biography
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.prirador.domain.entities.sort.DynamicList
import com.prirador.domain.entities.sort.DynamicPagedList
import com.prirador.domain.usecases.ArtistUseCases
import com.ralbenor.audiometadata.AudioMetadataRepository
import com.ralbenor.repository.implementations.sort.SortableFactory
import com.ralbenor.types.Request
import com.ralbenor.util.StringUtils

class ArtistUseCasesImpl(
    private val audioMetadata: AudioMetadataRepository,
) : ArtistUseCases {

    /**
     * Any non-null repository failure becomes UNKNOWN_ERROR, with the original failure attached.
     * Otherwise success is read with !!, so a result with neither value set throws
     * NullPointerException.
     */
    override suspend fun get(artistId: ArtistId): Request<Artist, ArtistUseCases.Failure> {
        val result = audioMetadata.getArtist(artistId)
        return if (result.failure != null) {
            Request.Failure(ArtistUseCases.Failure.UNKNOWN_ERROR, result.failure)
        } else {
            Request.Success(result.success!!)
        }
    }

    /**
     * Same mapping as get: every repository failure is reported as UNKNOWN_ERROR.
     */
    override suspend fun getBio(artistId: ArtistId): Request<Biography, ArtistUseCases.Failure> {
        val result = audioMetadata.getBiography(artistId)
        return if (result.failure != null) {
            Request.Failure(ArtistUseCases.Failure.UNKNOWN_ERROR, result.failure)
        } else {
            Request.Success(result.success!!)
        }
    }

    override fun getAlbums(artistId: ArtistId): DynamicPagedList<AlbumSummary> {
        // The loader ignores its sources argument. An album is kept when StringUtils.containsText
        // matches the filter against either the album's name or its artist's name.
        return SortableFactory.Paged(emptySet()) { filter, sources ->
            audioMetadata.getAlbums(artistId) { album ->
                StringUtils.containsText(filter, album.name) || StringUtils.containsText(filter, album.artist.name)
            }
        }
    }

    override suspend fun getAlbums(
        limit: Int,
        artistId: ArtistId
    ): DynamicList<AlbumSummary> {
        // The limit goes both to the repository call and to the factory, and the source comes from
        // the artist id.
        return SortableFactory.AlbumSummaries(
            { audioMetadata.getAlbums(artistId, limit) },
            artistId.source,
            limit
        )
    }

    override suspend fun getOtherAlbums(
        artistName: String,
        limit: Int
    ): DynamicList<AlbumSummary> {
        // Only a name is given here, so there is no id to take a source from. The source is fixed
        // to SourceType.TIDAL.
        return SortableFactory.AlbumSummaries(
            { audioMetadata.getOtherAlbums(artistName, limit) },
            SourceType.TIDAL,
            limit
        )
    }

    override fun getOtherAlbums(artistName: String): DynamicPagedList<AlbumSummary> {
        return SortableFactory.Paged(emptySet()) { filter, sources ->
            audioMetadata.getOtherAlbums(artistName) { album ->
                StringUtils.containsText(filter, album.name) || StringUtils.containsText(filter, album.artist.name)
            }
        }
    }

    override fun getTopTracks(artistId: ArtistId): DynamicPagedList<Track> {
        // Tracks are filtered on the track name or the artist name, as albums are.
        return SortableFactory.Paged(emptySet()) { filter, sources ->
            audioMetadata.getTopTracks(artistId) { track ->
                StringUtils.containsText(filter, track.name) || StringUtils.containsText(filter, track.artist.name)
            }
        }
    }

    override suspend fun getTopTracks(
        limit: Int,
        artistId: ArtistId
    ): DynamicList<Track> {
        return SortableFactory.Track(
            { audioMetadata.getTopTracks(artistId, limit) },
            artistId.source,
            limit
        )
    }

    override fun getSimiliarArtists(artistId: ArtistId): DynamicPagedList<Artist> {
        // Similar artists are filtered on the artist name alone.
        return SortableFactory.Paged(emptySet()) { filter, sources ->
            audioMetadata.getSimilarArtists(artistId) { artist ->
                StringUtils.containsText(filter, artist.name)
            }
        }
    }
}
