/*
 * Declares suspending queries for purchased, featured and favourite media, with two result shapes.
 * Limited and category queries wrap their data in a Request that can carry a Failure. The
 * unlimited paged forms and all favourite queries return their list directly. Only the favourite
 * queries are keyed by a ProductId.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.FavouriteAlbum
import com.prirador.domain.entities.media.FavouriteArtist
import com.prirador.domain.entities.media.FavouriteTrack
import com.prirador.domain.entities.media.FeaturedAlbums
import com.prirador.domain.entities.media.FeaturedPlaylist
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.Track
import com.prirador.domain.entities.sort.DynamicList
import com.prirador.domain.entities.sort.DynamicPagedList
import com.ralbenor.types.Request

interface QobuzSpecificUseCases {

    /**
     * Purchased lists take no ProductId and no limit. They come back as a DynamicPagedList without
     * a Failure wrapper.
     */
    suspend fun getPurchasedTracks(): DynamicPagedList<Track>
    suspend fun getPurchasedAlbums(): DynamicPagedList<AlbumSummary>

    suspend fun getFeaturedPlaylistCategories(): Request<List<FeaturedPlaylist>, Failure>
    suspend fun getFeaturedPlaylists(limit: Int): Request<DynamicList<PlaylistSummary>, Failure>
    /**
     * The overloads differ by category id and limit. Limited forms return a Request of
     * DynamicList, and the unlimited category form returns a DynamicPagedList.
     */
    suspend fun getFeaturedPlaylists(featureCategoryId: String, limit: Int): Request<DynamicList<PlaylistSummary>, Failure>
    suspend fun getFeaturedPlaylists(featureCategoryId: String): DynamicPagedList<PlaylistSummary>

    suspend fun getFeaturedAlbums(limit: Int, featured: FeaturedAlbums): Request<DynamicList<AlbumSummary>, Failure>
    suspend fun getFeaturedAlbums(featured: FeaturedAlbums): DynamicPagedList<AlbumSummary>

    /**
     * Each favourite kind comes as a pair, with and without an Int limit. Neither form is wrapped
     * in a Request.
     */
    suspend fun getFavouriteTracks(productId: ProductId, limit: Int): DynamicList<FavouriteTrack>
    suspend fun getFavouriteTracks(productId: ProductId): DynamicList<FavouriteTrack>
    suspend fun getFavouriteAlbums(productId: ProductId, limit: Int): DynamicList<FavouriteAlbum>
    suspend fun getFavouriteAlbums(productId: ProductId): DynamicList<FavouriteAlbum>
    suspend fun getFavouritePlaylists(productId: ProductId, limit: Int): DynamicList<PlaylistSummary>
    suspend fun getFavouritePlaylists(productId: ProductId): DynamicList<PlaylistSummary>
    suspend fun getFavouriteArtists(productId: ProductId, limit: Int): DynamicList<FavouriteArtist>
    suspend fun getFavouriteArtists(productId: ProductId): DynamicList<FavouriteArtist>

    /**
     * UNKNOWN is the only Failure any Request here can carry.
     */
    enum class Failure {
        UNKNOWN
    }
}
