/*
 * Declares the album lookups: featured lists by category, an artist's albums in pages, and a
 * single album by id. The overloads differ only in how much paging or genre filtering the caller
 * specifies.
 */
package com.ralbenor.qobuzsdk

import com.common.ralbenor.network.PagedResult
import com.ralbenor.qobuzsdk.domain.Album
import com.ralbenor.qobuzsdk.domain.AlbumId
import com.ralbenor.qobuzsdk.domain.AlbumSummary
import com.ralbenor.qobuzsdk.domain.ArtistId
import com.ralbenor.qobuzsdk.domain.GenreId

interface QobuzSdkAlbums {

    /**
     * This overload and the next differ only in their fourth parameter, an Int limit or a List of
     * genre ids, and that type decides which one is called.
     */
    suspend fun getRecommendedAlbumsList(
        token: String,
        featured: FeaturedAlbums,
        offset: Int,
        limit: Int
    ): ApiResult<PagedResult<AlbumSummary>>

    suspend fun getRecommendedAlbumsList(
        token: String,
        featured: FeaturedAlbums,
        offset: Int,
        genres: List<GenreId>
    ): ApiResult<PagedResult<AlbumSummary>>

    suspend fun getRecommendedAlbumsList(
        token: String,
        featured: FeaturedAlbums
    ): ApiResult<PagedResult<AlbumSummary>>

    /**
     * A call with three arguments resolves to the overload below, which declares no defaults. This
     * one is chosen only when limit is given.
     */
    suspend fun getAlbums(token: String, id: ArtistId, albumOffset: Int, limit: Int = Int.MAX_VALUE): ApiResult<PagedResult<AlbumSummary>>
    suspend fun getAlbums(token: String, id: ArtistId, albumOffset: Int): ApiResult<PagedResult<AlbumSummary>>
    suspend fun getAlbums(token: String, id: ArtistId): ApiResult<PagedResult<AlbumSummary>>

    suspend fun getAlbum(token: String, id: AlbumId): ApiResult<Album>

}
