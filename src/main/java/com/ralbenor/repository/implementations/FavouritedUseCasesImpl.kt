/*
 * Exposes a product's favourite albums, artists, playlists and tracks for one source type by
 * passing each request straight to the Favourites model and returning its flow unchanged. No
 * filtering, caching or mapping happens here, so what each flow emits and when it emits depend
 * wholly on Favourites.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.FavouriteAlbum
import com.prirador.domain.entities.media.FavouriteArtist
import com.prirador.domain.entities.media.FavouriteTrack
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.usecases.FavouritedUseCases
import com.ralbenor.model.favourites.Favourites
import kotlinx.coroutines.flow.Flow

class FavouritedUseCasesImpl(private val favourites: Favourites) : FavouritedUseCases {

    /**
     * The product id and source type pass through unaltered, so any checking of them happens in
     * Favourites.
     */
    override suspend fun getFavouriteAlbums(productId: ProductId, sourceType: SourceType): Flow<Collection<FavouriteAlbum>> =
        favourites.getFavouriteAlbums(productId, sourceType)

    override suspend fun getFavouriteArtists(productId: ProductId, sourceType: SourceType): Flow<Collection<FavouriteArtist>> =
        favourites.getFavouriteArtists(productId, sourceType)

    override suspend fun getFavouritePlaylists(productId: ProductId, sourceType: SourceType): Flow<Collection<PlaylistSummary>> =
        favourites.getFavouritePlaylists(productId, sourceType)

    override suspend fun getFavouriteTracks(productId: ProductId, sourceType: SourceType): Flow<Collection<FavouriteTrack>> =
        favourites.getFavouriteTracks(productId, sourceType)

}
