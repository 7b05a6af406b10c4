/*
 * Answers Qobuz catalogue lookups for tracks, albums, artists, featured lists, purchases, genres
 * and search by passing each request to an in-memory cache, which is handed the mediator to fetch
 * with. Most lookups first call checkForUserChange, which compares the login's token with the last
 * one seen and empties the cache when it differs, so results cached under one login are not
 * returned under another. Lookups keyed by an ID also check that the ID belongs to the Qobuz
 * source. Unavailable playlist tracks are answered locally with a placeholder and never reach the
 * cache. The cache and currentToken are the only state, and every call of one instance shares
 * them.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.prirador.domain.entities.QobuzLogin
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.AudioId
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.ids.UnavailablePlaylistTrackId
import com.prirador.domain.entities.media.Album
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.Biography
import com.prirador.domain.entities.media.FeaturedAlbums
import com.prirador.domain.entities.media.FeaturedPlaylist
import com.prirador.domain.entities.media.Genre
import com.prirador.domain.entities.media.GenreSummary
import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.Images
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.prirador.domain.entities.media.UnavailablePlaylistTrack
import com.ralbenor.audiometadata.QobuzWorkaroundCatalogue
import com.ralbenor.audiometadata.core.AudioCatalogue
import com.ralbenor.audiometadata.core.sources.FetchResult
import com.ralbenor.types.Request
import java.net.URL
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The mediator is passed to each cache call as the source to fetch from, and qobuzLogin is read on
 * every token check, so token changes made on that object after construction are picked up.
 */
class QobuzCatalogue(private val sourceMediator: QobuzMediator,
                              private val qobuzLogin: QobuzLogin): QobuzWorkaroundCatalogue {

    /**
     * One cache per catalogue instance, kept across calls until checkForUserChange invalidates it.
     */
    private val cache: AudioCache = InMemoryCache()

    /**
     * Holds the token from construction or from the last check that saw a change. Comparing
     * against it is how a login switch is detected.
     */
    private var currentToken = qobuzLogin.token

    override suspend fun get(unavailablePlaylistTrackId: UnavailablePlaylistTrackId): FetchResult<UnavailablePlaylistTrack> {

        // A placeholder with an empty name and artwork that returns null for every size. It is
        // always returned as a success, with no token check and no fetch.
        val lostTrack = object : UnavailablePlaylistTrack {
            override val id: UnavailablePlaylistTrackId = unavailablePlaylistTrackId
            override val name: String = ""
            override val artwork: Images = object : Images { override fun imageForSize(size: ImageSize): URL? = null }
        }

        return FetchResult.success(lostTrack)
    }

    override suspend fun get(trackId: TrackId): FetchResult<Track> {

        assertQobuz(trackId)

        // The token check runs before the cache read so that entries from a previous login are
        // cleared before this lookup can hit them.
        checkForUserChange()

        return cache.get(trackId,sourceMediator)
    }

    override fun getFlow(albumId: AlbumId): Flow<Album> {
        // A cold flow: each collection calls get again. It emits one album on success and
        // completes without emitting on failure, so the failure is not passed on to the collector.
        return flow {
            get(albumId).success?.let {
                emit(it)
            }

        }
    }

    override suspend fun get(albumId: AlbumId): FetchResult<Album> {

        assertQobuz(albumId)

        checkForUserChange()

        return cache.get(albumId,sourceMediator)
    }

    override fun getTracksFlow(albumId: AlbumId): Flow<List<Track>> {
       // The same pattern as getFlow: one emission on success, and an empty completion otherwise.
       return flow {
           getTracks(albumId).success?.let {
               emit(it)
           }
       }
    }

    override suspend fun getTracks(albumId: AlbumId): FetchResult<List<Track>> {

        assertQobuz(albumId)

        checkForUserChange()

        return cache.getTracks(albumId,sourceMediator)
    }

    override suspend fun getTracks(artistId: ArtistId, limit: Int): FetchResult<List<Track>> {

        assertQobuz(artistId)

        checkForUserChange()

        return cache.getTracks(artistId, sourceMediator,limit)

    }

    /**
     * The paged variant returns LiveData that the cache builds with the caller's filter. The
     * overload below returns a plain list capped by limit.
     */
    override suspend fun getTopTracks(artistId: ArtistId,filter: (Track) -> Boolean): FetchResult<LiveData<PagedList<Track>>> {

        assertQobuz(artistId)

        checkForUserChange()

        return cache.getTopTracks(artistId,filter,sourceMediator)
    }

    override suspend fun getTopTracks(artistId: ArtistId, limit: Int): FetchResult<List<Track>> {

        assertQobuz(artistId)

        checkForUserChange()

        return cache.getTopTracks(artistId, sourceMediator,limit)

    }

    override suspend fun getAlbums(artistId: ArtistId, filter: (AlbumSummary) -> Boolean): FetchResult<LiveData<PagedList<AlbumSummary>>> {

        assertQobuz(artistId)

        checkForUserChange()

        return cache.getAlbums(artistId,filter,sourceMediator)
    }

    override fun delete(albumId: AlbumId) {
        TODO("Not yet implemented")
    }

    override suspend fun get(artistId: ArtistId): FetchResult<Artist> {
        assertQobuz(artistId)

        checkForUserChange()

        return cache.get(artistId,sourceMediator)
    }

    override suspend fun getAlbums(artistId: ArtistId, limit: Int): FetchResult<List<AlbumSummary>> {
        assertQobuz(artistId)

        checkForUserChange()

        return cache.getAlbums(artistId, sourceMediator,limit)
    }

    override suspend fun getBiography(artistId: ArtistId): FetchResult<Biography> {

        assertQobuz(artistId)

        checkForUserChange()

        return cache.getBiography(artistId,sourceMediator)

    }

    override suspend fun getSimilarArtists(artistId: ArtistId, filter: (Artist) -> Boolean): FetchResult<LiveData<PagedList<Artist>>> {

        assertQobuz(artistId)

        checkForUserChange()

        return cache.getSimilarArtists(artistId,filter,sourceMediator)
    }

    override suspend fun getFeaturedAlbums(featured: FeaturedAlbums, filter: (AlbumSummary) -> Boolean, genres: Set<GenreId>): FetchResult<LiveData<PagedList<AlbumSummary>>> {
        // Featured, purchased and search calls take no ID, so they have no source assertion, only
        // the token check.
        checkForUserChange()
        return cache.getQobuzFeaturedAlbums(featured,filter,genres,sourceMediator)
    }

    override suspend fun getFeaturedAlbums(limit: Int, featured: FeaturedAlbums, filter: (AlbumSummary) -> Boolean, genres: Set<GenreId>): FetchResult<List<AlbumSummary>> {
        checkForUserChange()
        return cache.getQobuzFeaturedAlbums(featured, sourceMediator,limit,filter, genres)
    }

    override suspend fun getFeaturedPlaylistCategories(): FetchResult<List<FeaturedPlaylist>> {
        checkForUserChange()
        return cache.getFeaturedPlaylistCategories(sourceMediator)
    }

    override suspend fun getFeaturedPlaylists(limit: Int, filter: (PlaylistSummary) -> Boolean, genres: Set<GenreId>): FetchResult<List<PlaylistSummary>> {
        checkForUserChange()
        return cache.getQobuzFeaturedPlaylists(sourceMediator,limit,filter,genres)
    }

    override suspend fun getFeaturedPlaylists(key: String, filter: (PlaylistSummary) -> Boolean, genres: Set<GenreId>): FetchResult<LiveData<PagedList<PlaylistSummary>>> {
        checkForUserChange()
        return cache.getQobuzFeaturedPlaylists(key,filter,genres,sourceMediator)
    }

    override suspend fun getFeaturedPlaylists(limit: Int, key: String, filter: (PlaylistSummary) -> Boolean, genres: Set<GenreId>): FetchResult<List<PlaylistSummary>> {
        checkForUserChange()
        return cache.getQobuzFeaturedPlaylists(key, sourceMediator,limit,filter, genres)
    }

    override suspend fun getPurchasedTracks(filter: (Track) -> Boolean): FetchResult<LiveData<PagedList<Track>>> {
        checkForUserChange()
        // Here the source type is passed explicitly, because there is no ID to carry it.
        return cache.getPurchasedTracks(SourceType.QOBUZ,filter,sourceMediator)
    }

    override suspend fun getPurchasedAlbums(filter: (AlbumSummary) -> Boolean): FetchResult<LiveData<PagedList<AlbumSummary>>> {
        checkForUserChange()
        return cache.getPurchasedAlbums(SourceType.QOBUZ,filter,sourceMediator)
    }

    override suspend fun getGenres(): Request<List<GenreSummary>, AudioCatalogue.Failure> {
        checkForUserChange()
        // The cache returns a FetchResult, while this method's contract is a Request. The lines
        // below convert one into the other.
        val genresResult = cache.getGenres(SourceType.QOBUZ,sourceMediator)
        genresResult.success?.let {
            return Request.Success(it)
        }
        // Any result without a success value maps to UNKNOWN_ERROR, with the cache's failure
        // attached unchanged.
        return Request.Failure(AudioCatalogue.Failure.UNKNOWN_ERROR,genresResult.failure)
    }

    override suspend fun get(genreId: GenreId): Request<Genre, AudioCatalogue.Failure> {
        TODO()
    }

    override suspend fun getAlbums(genreId: GenreId, filter: (AlbumSummary) -> Boolean): Request<LiveData<PagedList<AlbumSummary>>, AudioCatalogue.Failure> {
        TODO("Not yet implemented")
    }

    override suspend fun getAlbums(limit: Int, genreId: GenreId): Request<LiveData<List<AlbumSummary>>, AudioCatalogue.Failure> {
        TODO("Not yet implemented")
    }

    override suspend fun getArtists(genreId: GenreId, filter: (Artist) -> Boolean): Request<LiveData<PagedList<Artist>>, AudioCatalogue.Failure> {
        TODO("Not yet implemented")
    }

    override suspend fun getArtists(limit: Int, genreId: GenreId): Request<LiveData<List<Artist>>, AudioCatalogue.Failure> {
        TODO("Not yet implemented")
    }

    override suspend fun getOtherAlbums(artistName: String, filter: (AlbumSummary) -> Boolean): LiveData<PagedList<AlbumSummary>> {
        TODO("Not yet implemented")

    }

    override suspend fun getOtherAlbums(artistName: String, limit: Int): FetchResult<List<AlbumSummary>> {
        // The artist name is used as an album search term, so the results are whatever
        // searchAlbums matches for that text. They are not filtered to the artist here. The token
        // check happens inside searchAlbums.
        return searchAlbums(artistName, limit)
    }

    override suspend fun searchTracks(searchTerm: String, limit: Int): FetchResult<List<Track>> {
        checkForUserChange()
        return cache.searchTracks(searchTerm,sourceMediator, limit)
    }

    override suspend fun searchAlbums(searchTerm: String, limit: Int): FetchResult<List<AlbumSummary>> {
        checkForUserChange()
        return cache.searchAlbums(searchTerm,sourceMediator,limit)
    }

    override suspend fun searchArtists(searchTerm: String, limit: Int): FetchResult<List<Artist>> {
        checkForUserChange()
        return cache.searchArtists(searchTerm,sourceMediator,limit)
    }

    override suspend fun searchPlaylists(searchTerm: String, limit: Int): FetchResult<List<PlaylistSummary>> {
        checkForUserChange()
        // Calls the cache's searchPlaylist, singular, with the same argument order as the other
        // search methods.
        return cache.searchPlaylist(searchTerm,sourceMediator,limit)
    }

    /**
     * Example: the catalogue is built with token A, and the login later holds B. The next call
     * sees A != B, stores B and invalidates the cache. Later calls under B find the tokens equal
     * and keep the cache. If the login switches back to A, the cache is cleared again.
     */
    private fun checkForUserChange() {
        if(currentToken != qobuzLogin.token)
        {
            // The token is updated before invalidation, so the comparison fails at most once per
            // change.
            currentToken = qobuzLogin.token
            cache.invalidate()
        }
    }

    private fun assertQobuz(id: AudioId) {
        // Kotlin's assert throws AssertionError only when JVM assertions are enabled. When they
        // are disabled, the check does nothing and a non-Qobuz ID goes on to the cache.
        assert(id.source == SourceType.QOBUZ){"ID is not for the Qobuz source."}
    }
}
