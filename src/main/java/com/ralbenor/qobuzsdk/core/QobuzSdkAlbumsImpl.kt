/*
 * Fetches albums from the remote service: a single album by id, one page of an artist's albums,
 * and featured or recommended album lists. Each call waits for a deferred response through
 * ResultImpl.fromDeferredResponse. On success, ResultMapper converts the payload into domain
 * types. On failure, the result has a null value but keeps the same acknowledge. The service is
 * only built on first access through the service getter, not when this class is constructed.
 */
package com.ralbenor.qobuzsdk.core

import com.common.ralbenor.network.PagedResult
import com.ralbenor.qobuzsdk.ApiResult
import com.ralbenor.qobuzsdk.FeaturedAlbums
import com.ralbenor.qobuzsdk.QobuzSdkAlbums
import com.ralbenor.qobuzsdk.domain.Album
import com.ralbenor.qobuzsdk.domain.AlbumId
import com.ralbenor.qobuzsdk.domain.AlbumSummary
import com.ralbenor.qobuzsdk.domain.ArtistId
import com.ralbenor.qobuzsdk.domain.GenreId
import com.ralbenor.qobuzsdk.network.QobuzService
import com.ralbenor.qobuzsdk.utilities.ResultMapper
import kotlin.math.min

internal class QobuzSdkAlbumsImpl(
    lazyService: Lazy<QobuzService>,
    private val appSecret: String
) : QobuzSdkAlbums {

    companion object {
        /**
         * Upper bound on the artist album page size. The limit sent is min(50, limit), so the
         * default Int.MAX_VALUE request asks for 50 and a limit of 20 asks for 20.
         */
        private const val ARTIST_ALBUM_PAGE_SIZE = 50
    }

    private val serviceDelegate = lazyService

    /**
     * Each access reads the Lazy delegate, so the first endpoint call creates the service and
     * later calls reuse that same instance.
     */
    val service: QobuzService
        get() {
            return serviceDelegate.value
        }

    override suspend fun getAlbum(token: String, id: AlbumId): ApiResult<Album> {
        val apiResult = ResultImpl.fromDeferredResponse(service.getAlbumAsync(id.toString(), token))

        return if (apiResult.isSuccessful) {
            // The track list may be null when the response has no tracks; it goes to the mapper
            // together with the album.
            val itemListResult = apiResult.success?.tracks?.items
            ResultImpl(
                ResultMapper.refineAlbum(apiResult.success!!, itemListResult),
                apiResult.acknowledge
            )
        } else {
            // A failed call returns no album but still carries the acknowledge, so callers can
            // inspect why it failed.
            ResultImpl(null, apiResult.acknowledge)
        }
    }

    /**
     * Starts at offset 0, and the chained Int.MAX_VALUE limit is capped to 50 further down.
     */
    override suspend fun getAlbums(token: String, id: ArtistId): ApiResult<PagedResult<AlbumSummary>> =
        getAlbums(token, id, 0)

    override suspend fun getAlbums(
        token: String,
        id: ArtistId,
        albumOffset: Int
    ): ApiResult<PagedResult<AlbumSummary>> =
        getAlbums(token, id, albumOffset, Int.MAX_VALUE)

    override suspend fun getAlbums(
        token: String,
        id: ArtistId,
        albumOffset: Int,
        limit: Int
    ): ApiResult<PagedResult<AlbumSummary>> {
        // The page size is capped regardless of the requested limit
        val apiResult = ResultImpl.fromDeferredResponse(
            service.getArtistAsync(
                id.toString(),
                extras = "albums",
                limit = min(ARTIST_ALBUM_PAGE_SIZE, limit),
                offset = albumOffset,
                token = token
            )
        )

        return if (apiResult.isSuccessful) {
            // The !! assumes that a successful result always carries a non-null payload.
            val artist = apiResult.success!!
            // Both the album item list and the whole albums block go to the mapper, which builds
            // the PagedResult from them.
            ResultImpl(
                ResultMapper.refineAlbums(artist.albums?.items, artist.albums),
                apiResult.acknowledge
            )
        } else {
            ResultImpl(null, apiResult.acknowledge)
        }
    }

    /**
     * Starts at offset 0, with no limit and no genre filter.
     */
    override suspend fun getRecommendedAlbumsList(
        token: String,
        featured: FeaturedAlbums
    ): ApiResult<PagedResult<AlbumSummary>> =
        getFeaturedAlbumsList(featured, token, 0, null, emptyList())

    override suspend fun getRecommendedAlbumsList(
        token: String,
        featured: FeaturedAlbums,
        offset: Int,
        genres: List<GenreId>
    ): ApiResult<PagedResult<AlbumSummary>> =
        getFeaturedAlbumsList(featured, token, offset, null, genres)

    override suspend fun getRecommendedAlbumsList(
        token: String,
        featured: FeaturedAlbums,
        offset: Int,
        limit: Int
    ): ApiResult<PagedResult<AlbumSummary>> =
        getFeaturedAlbumsList(featured, token, offset, limit, emptyList())

    /**
     * A null limit is passed to the service unchanged rather than replaced by a default here.
     */
    private suspend fun getFeaturedAlbumsList(
        featureType: FeaturedAlbums,
        token: String,
        offset: Int?,
        limit: Int?,
        genres: List<GenreId>
    ): ApiResult<PagedResult<AlbumSummary>> {
        // Genre ids are sent as one comma-joined string, so ids 10 and 64 become "10,64". An empty
        // list sends null rather than an empty string.
        val genreIds = if (genres.isNotEmpty()) { genres.joinToString(",") } else { null }
        // The three bare null arguments are left unset, and featureType.value selects which
        // featured list is requested.
        val apiResult = ResultImpl.fromDeferredResponse(
            service.getFeaturedAlbumsAsync(
                null, genreIds, limit, offset, null, featureType.value, token
            )
        )

        return if (apiResult.isSuccessful) {
            val albums = apiResult.success!!.albums
            ResultImpl(
                ResultMapper.refineAlbums(albums?.items, albums),
                apiResult.acknowledge
            )
        } else {
            ResultImpl(null, apiResult.acknowledge)
        }
    }
}
