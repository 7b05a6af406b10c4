/*
 * Declares favourite listings per product and SourceType for playlists, tracks, albums and
 * artists. Each is a suspend function returning a Flow of a nullable Collection. Callers suspend
 * to obtain the stream, then collect it, handling null emissions separately from empty
 * collections.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.FavouriteAlbum
import com.prirador.domain.entities.media.FavouriteArtist
import com.prirador.domain.entities.media.FavouriteTrack
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.SourceType
import kotlinx.coroutines.flow.Flow

interface FavouritedUseCases {
    suspend fun getFavouritePlaylists(productId: ProductId, sourceType: SourceType): Flow<Collection<PlaylistSummary>?>
    suspend fun getFavouriteTracks(productId: ProductId, sourceType: SourceType): Flow<Collection<FavouriteTrack>?>
    suspend fun getFavouriteAlbums(productId: ProductId, sourceType: SourceType): Flow<Collection<FavouriteAlbum>?>
    suspend fun getFavouriteArtists(productId: ProductId, sourceType: SourceType): Flow<Collection<FavouriteArtist>?>
}
