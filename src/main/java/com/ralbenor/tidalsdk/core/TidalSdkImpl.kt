/*
 * Implements the public TIDAL SDK calls by turning each one into a TidalService request, passing
 * the response to packageResults, and usually giving it a ResultMapper function that converts the
 * response into the SDK model. Favourite and playlist calls are delegated to separate
 * implementations that receive the same lazy service holder. Apart from login, every call reads
 * its country code and session ID from a LoginDetails value. That means callers must first log in
 * and then pass the returned details into the later requests.
 */
package com.ralbenor.tidalsdk.core

import com.common.ralbenor.network.PagedResult
import com.ralbenor.tidalsdk.Acknowledgement
import com.ralbenor.tidalsdk.ApiResult
import com.ralbenor.tidalsdk.TidalSdk
import com.ralbenor.tidalsdk.TidalSdkFavourites
import com.ralbenor.tidalsdk.TidalSdkPlaylists
import com.ralbenor.tidalsdk.models.Album
import com.ralbenor.tidalsdk.models.AlbumCredits
import com.ralbenor.tidalsdk.models.AlbumId
import com.ralbenor.tidalsdk.models.AlbumSummary
import com.ralbenor.tidalsdk.models.ArtistId
import com.ralbenor.tidalsdk.models.ArtistSummary
import com.ralbenor.tidalsdk.models.EditorialCategory
import com.ralbenor.tidalsdk.models.EditorialTypes
import com.ralbenor.tidalsdk.models.FavouriteAlbumSortOrder
import com.ralbenor.tidalsdk.models.FavouriteArtistSortOrder
import com.ralbenor.tidalsdk.models.FavouritePlaylistSortOrder
import com.ralbenor.tidalsdk.models.FavouriteTrackSortOrder
import com.ralbenor.tidalsdk.models.LoginDetails
import com.ralbenor.tidalsdk.models.PlaylistId
import com.ralbenor.tidalsdk.models.PlaylistSummary
import com.ralbenor.tidalsdk.models.PlaylistTrackSortOrder
import com.ralbenor.tidalsdk.models.SearchResults
import com.ralbenor.tidalsdk.models.SearchTypes
import com.ralbenor.tidalsdk.models.SortDirection
import com.ralbenor.tidalsdk.models.Subscription
import com.ralbenor.tidalsdk.models.TextContent
import com.ralbenor.tidalsdk.models.Track
import com.ralbenor.tidalsdk.models.TrackId
import com.ralbenor.tidalsdk.network.TidalService
import com.ralbenor.tidalsdk.utilities.ResultMapper

/**
 * The same Lazy instance is handed to both delegates and to this class, so all three resolve the
 * service through one holder.
 */
internal class TidalSdkImpl(lazyService: Lazy<TidalService>) : TidalSdk,
    TidalSdkFavourites by TidalSdkFavouritesImpl(lazyService),
    TidalSdkPlaylists by TidalSdkPlaylistsImpl(lazyService) {

    /**
     * Delegating to the Lazy means the service is only read from lazyService on the first access
     * to this property, not when the class is constructed.
     */
    private val service: TidalService by lazyService

    override suspend fun login(username: String, password: String): ApiResult<LoginDetails> {
        // Login is the only call that needs no LoginDetails; its mapped result supplies the
        // session ID, user ID and country code that every other call here depends on.
        return packageResults(service.loginAsync(username, password, null), ResultMapper::mapLogin)
    }


    override suspend fun logout(credentials: LoginDetails): Acknowledgement {
        // No mapper is passed here, so the result is an Acknowledgement rather than an ApiResult,
        // and only the session ID is needed.
        return packageResults(service.logoutAsync( credentials.sessionId))
    }

    override suspend fun getSubscription(credentials: LoginDetails): ApiResult<Subscription> {
        // Subscription is the only lookup here that also sends the user ID.
        return packageResults(service.subscriptionAsync(credentials.userId, credentials.sessionId), ResultMapper::mapSubscription)
    }

    override suspend fun getTrack(credentials: LoginDetails, id: TrackId): ApiResult<Track> {
        // Typed IDs are turned into strings with toString before going to the service, and the
        // same pattern is used for albums and artists below.
        return packageResults(service.getTrack(id.toString(), credentials.countryCode, credentials.sessionId), ResultMapper::mapTrack)
    }

    override suspend fun getAlbum(credentials: LoginDetails, id: AlbumId): ApiResult<Album> {
        return packageResults(service.getAlbum(id.toString(), credentials.countryCode, credentials.sessionId), ResultMapper::mapAlbum)
    }

    override suspend fun getTracks(credentials: LoginDetails, id: AlbumId, offset: Int): ApiResult<PagedResult<Track>> {
        // The caller's offset is passed straight through for paging, and the mapper wraps the
        // tracks in a PagedResult.
        return packageResults(service.getAlbumTracks(id.toString(), credentials.countryCode, offset, credentials.sessionId), ResultMapper::mapAlbumTracks)
    }

    override suspend fun getReview(credentials: LoginDetails, id: AlbumId): ApiResult<TextContent> {
        // mapReview is also used for the artist bio below, since both responses become
        // TextContent.
        return packageResults(service.getAlbumReview(id.toString(), credentials.countryCode, sessionId = credentials.sessionId), ResultMapper::mapReview)
    }

    override suspend fun getSimilar(credentials: LoginDetails, id: AlbumId, offset: Int): ApiResult<PagedResult<Album>> {
        return packageResults(service.getSimilarAlbums(id.toString(), credentials.countryCode, offset, credentials.sessionId), ResultMapper::mapSimilarAlbums)
    }

    /**
     * This overload is chosen by the ArtistId parameter type and hits the similar-artists
     * endpoint, while the AlbumId overload above fetches similar albums.
     */
    override suspend fun getSimilar(credentials: LoginDetails, id: ArtistId, offset: Int): ApiResult<PagedResult<ArtistSummary>> {
        return packageResults(service.getSimilarArtists(id.toString(), credentials.countryCode, offset, credentials.sessionId), ResultMapper::mapSimilarArtists)
    }

    override suspend fun getCredits(credentials: LoginDetails, id: AlbumId):ApiResult<AlbumCredits> {
        return packageResults(service.getAlbumCredits(id.toString(), credentials.countryCode, credentials.sessionId), ResultMapper::mapCredits)
    }

    override suspend fun getArtist(credentials: LoginDetails, id: ArtistId) : ApiResult<ArtistSummary> {
        return packageResults(service.getArtist(id.toString(), credentials.countryCode, credentials.sessionId), ResultMapper::mapArtistSummary)
    }

    override suspend fun getAlbums(credentials: LoginDetails, id: ArtistId, offset: Int): ApiResult<PagedResult<Album>> {
        return packageResults(service.getArtistAlbums(id.toString(), credentials.countryCode, offset, credentials.sessionId), ResultMapper::mapArtistAlbums)
    }

    override suspend fun getTopTracks(credentials: LoginDetails, id: ArtistId, offset: Int): ApiResult<PagedResult<Track>> {
        // Top tracks and artist radio both reuse mapTracks, which is the same mapper used for
        // editorial tracks.
        return packageResults(service.getArtistTopTracks(id.toString(), credentials.countryCode, offset, credentials.sessionId), ResultMapper::mapTracks)
    }

    override suspend fun getBio(credentials: LoginDetails, id: ArtistId): ApiResult<TextContent> {
        return packageResults(service.getArtistBio(id.toString(), credentials.countryCode, sessionId = credentials.sessionId), ResultMapper::mapReview)
    }

    override suspend fun getArtistRadio(credentials: LoginDetails, id: ArtistId, offset: Int): ApiResult<PagedResult<Track>> {
        return packageResults(service.getArtistRadio(id.toString(), credentials.countryCode, offset, credentials.sessionId), ResultMapper::mapTracks)
    }

    override suspend fun getCategories(
        credentials: LoginDetails,
        editorial: EditorialTypes
    ): ApiResult<List<EditorialCategory>> {
        // The enum is converted to its path segment once and reused for the request.
        val type = editorial.toPathString()
        return packageResults(service.getEditorialCategories(type, credentials.countryCode, credentials.sessionId)) {
            // The original enum is also handed to the mapper, because the response alone is not
            // passed with the type that was requested.
            ResultMapper.mapEditorialCategory(it, editorial)
        }
    }

    override suspend fun getTracks(
        credentials: LoginDetails,
        editorial: EditorialTypes,
        category: String,
        offset: Int
    ): ApiResult<PagedResult<Track>> {
        // The offset is passed by name, unlike the artist and album paging calls, where it is
        // positional.
        return packageResults(service.getEditorialTracks(editorial.toPathString(), category, credentials.countryCode, credentials.sessionId, offset = offset), ResultMapper::mapTracks)
    }

    override suspend fun getAlbums(
        credentials: LoginDetails,
        editorial: EditorialTypes,
        category: String,
        offset: Int
    ): ApiResult<PagedResult<Album>> {
        return packageResults(service.getEditorialAlbums(editorial.toPathString(), category, credentials.countryCode, credentials.sessionId, offset = offset)) {
            // Unlike the single-argument mappers above, the mapper here receives both the
            // response's item list and the whole response; the playlist and artist variants below
            // follow the same shape.
            ResultMapper.mapAlbums(it.items, it)
        }
    }

    override suspend fun getPlaylists(
        credentials: LoginDetails,
        editorial: EditorialTypes,
        category: String,
        offset: Int
    ): ApiResult<PagedResult<PlaylistSummary>> {
        return packageResults(service.getEditorialPlaylists(editorial.toPathString(), category, credentials.countryCode, credentials.sessionId, offset = offset)) {
            ResultMapper.mapPlaylistSummaries(it.items, it)
        }
    }

    override suspend fun getArtists(
        credentials: LoginDetails,
        editorial: EditorialTypes,
        category: String,
        offset: Int
    ): ApiResult<PagedResult<ArtistSummary>> {
        return packageResults(service.getEditorialArtists(editorial.toPathString(), category, credentials.countryCode, credentials.sessionId, offset = offset)) {
            ResultMapper.mapArtistSummaries(it.items, it)
        }
    }

    override suspend fun search(
        credentials: LoginDetails,
        query: String,
        searchTypes: Set<SearchTypes>,
        offset: Int
    ): ApiResult<SearchResults> {

        // The names are added in a fixed order no matter how the set iterates. For example,
        // {ALBUMS, TRACKS} yields ["TRACKS", "ALBUMS"], and an empty set yields an empty list.
        val searchString: List<String> = mutableListOf<String>().also {
            if(searchTypes.contains(SearchTypes.TRACKS)) it.add("TRACKS")
            if(searchTypes.contains(SearchTypes.ARTISTS)) it.add("ARTISTS")
            if(searchTypes.contains(SearchTypes.PLAYLISTS)) it.add("PLAYLISTS")
            if(searchTypes.contains(SearchTypes.ALBUMS)) it.add("ALBUMS")
        }

        // The list is passed through listToCommaSeperated before the request, with offset and
        // session ID given as named arguments.
        val search = service.searchAsync(query, credentials.countryCode, listToCommaSeperated(searchString), offset = offset, sessionId = credentials.sessionId)
        return packageResults(search, ResultMapper::mapSearchResults)
    }

    /**
     * Because the when is returned as an expression, it must cover every EditorialTypes constant,
     * so adding a new constant will not compile until it is given a path segment here.
     */
    private fun EditorialTypes.toPathString(): String {
        return when(this) {
            EditorialTypes.MOODS -> "moods"
            EditorialTypes.FEATURED -> "featured"
            EditorialTypes.GENRES -> "genres"
            EditorialTypes.RISING -> "rising"
        }
    }
}
