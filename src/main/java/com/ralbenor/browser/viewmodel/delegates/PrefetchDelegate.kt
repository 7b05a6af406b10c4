package com.ralbenor.browser.viewmodel.delegates

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.SourceType

/**
 * Provides methods to queue cache requests.
 */
interface PrefetchDelegate {
    /**
     * Prefetch all tracks by album [album].
     *
     * @param album the album of tracks to fetch and store in the cache
     */
    suspend fun preFetchAlbum(album: AlbumId)

    /**
     * Prefetch favourites tracks by [productId], from [sourceType].
     *
     * @param productId of the source to fetch from and store the tracks in the cache
     * @param sourceType type of the source
     */
    suspend fun preFetchFavouriteTracks(productId: ProductId, sourceType: SourceType)
    /**
     * Prefetch favourites albums by [productId], from [sourceType].
     *
     * @param productId of the source to fetch from and store the albums in the cache
     * @param sourceType type of the source
     */
    suspend fun preFetchFavouriteAlbums(productId: ProductId, sourceType: SourceType)
    /**
     * Prefetch favourites playlists by [productId], from [sourceType].
     *
     * @param productId of the source to fetch from and store the playlists in the cache
     * @param sourceType type of the source
     */
    suspend fun preFetchFavouritePlaylists(productId: ProductId, sourceType: SourceType)
    /**
     * Prefetch favourites artists by [productId], from [sourceType].
     *
     * @param productId of the source to fetch from and store the artists in the cache
     * @param sourceType type of the source
     */
    suspend fun preFetchFavouriteArtists(productId: ProductId, sourceType: SourceType)
    /**
     * Prefetch all tracks from playlist [playlistId].
     *
     * @param playlistId of the playlist to fetch and store in the cache
     */
    suspend fun preFetchPlaylist(playlistId: PlaylistId)
    /**
     * Prefetch all tracks by artist [artist].
     *
     * @param artist the artist of tracks to fetch from cache
     */
    suspend fun preFetchArtist(artist: ArtistId)
    /**
     * Prefetch all albums by artist [artist].
     *
     * @param artist of the albums to fetch from the cache.
     */
    suspend fun preFetchArtistAlbums(artist: ArtistId)
}
