/*
 * Implements the prefetch delegate by calling use cases obtained through Koin and ignoring what
 * they return, so each method only triggers the use case's own loading for an id, or for a product
 * and source. Most methods make a single suspending call, while preFetchArtist runs two calls
 * concurrently and returns only after both finish.
 */
package com.ralbenor.browser.viewmodel.delegates.implementations

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.usecases.AlbumUseCases
import com.prirador.domain.usecases.ArtistUseCases
import com.prirador.domain.usecases.FavouritedUseCases
import com.prirador.domain.usecases.PlaylistUseCases
import com.ralbenor.browser.viewmodel.delegates.PrefetchDelegate
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class Prefetch : PrefetchDelegate, KoinComponent {
    /**
     * Each use case is resolved lazily by Koin on first access, so a missing binding throws at the
     * first prefetch that needs it rather than when Prefetch is constructed.
     */
    private val artistUseCases: ArtistUseCases by inject()
    private val albumUseCases: AlbumUseCases by inject()
    private val playlistUseCases: PlaylistUseCases by inject()
    private val favouritedUseCases: FavouritedUseCases by inject()

    /**
     * The four favourite prefetches differ only in which favourites list they request for the
     * given product and source.
     */
    override suspend fun preFetchFavouriteAlbums(productId: ProductId, source: SourceType) {
        favouritedUseCases.getFavouriteAlbums(productId, source)
    }

    override suspend fun preFetchFavouriteArtists(productId: ProductId, source: SourceType) {
        favouritedUseCases.getFavouriteArtists(productId, source)
    }

    override suspend fun preFetchFavouritePlaylists(productId: ProductId, source: SourceType) {
        favouritedUseCases.getFavouritePlaylists(productId, source)
    }
    override suspend fun preFetchFavouriteTracks(productId: ProductId, source: SourceType) {
        favouritedUseCases.getFavouriteTracks(productId, source)
    }

    override suspend fun preFetchAlbum(albumId: AlbumId) {
        albumUseCases.get(albumId)
    }

    override suspend fun preFetchArtistAlbums(artistId: ArtistId) {
        artistUseCases.getAlbums(artistId)
    }

    override suspend fun preFetchArtist(artistId: ArtistId) {
        // Similar artists and the first albums load in parallel; the albums result is awaited.
        val job = coroutineScope {
            async { artistUseCases.getSimiliarArtists(artistId) }
            async { artistUseCases.getAlbums(10, artistId) }
        }
        // coroutineScope returns only after both children complete, so this await does not
        // suspend; if either call throws, the other is cancelled and the exception is rethrown
        // before this line.
        job.await()
    }

    override suspend fun preFetchPlaylist(playlistId: PlaylistId) {
        playlistUseCases.getTracks(playlistId)
    }
}
