/*
 * Defines the contract for reading and changing a product's favourites. Lists are exposed as Flows
 * keyed by product, either as generic Favourite entries or as typed albums, artists, tracks and
 * playlists, and refresh asks for one FavouriteType to be reloaded. Favourite state can be
 * observed as a Flow or read once. Adding a favourite takes the product it belongs to, whereas
 * removing one takes only the item or favourite id. Both report their outcome as an
 * Acknowledgement typed by their own failure enum.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.Favourited
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.Favourite
import com.prirador.domain.entities.media.FavouriteAlbum
import com.prirador.domain.entities.media.FavouriteArtist
import com.prirador.domain.entities.media.FavouriteTrack
import com.prirador.domain.entities.media.PlaylistSummary
import com.ralbenor.types.Acknowledgement
import kotlinx.coroutines.flow.Flow

/**
 * Access to a product's favourites.
 */
internal interface FavouriteDataSource {

    /**
     * Failure reasons for adding a favourite; API appears only here.
     */
    enum class FavouriteFailure {
        FAILED_TO_UPDATE_STATE,
        FAILED_TO_UPDATE_DATABASE,
        API
    }

    /**
     * Failure reasons for removing a favourite; NOT_FOUND appears only here.
     */
    enum class UnFavouriteFailure {
        FAILED_TO_UPDATE_STATE,
        FAILED_TO_UPDATE_DATABASE,
        NOT_FOUND
    }

    /**
     * The four generic getters return Favourite, while the typed getters below return richer
     * entities for the same categories.
     */
    fun getAlbumsFor(product: ProductId): Flow<Collection<Favourite>>

    fun getArtistsFor(product: ProductId): Flow<Collection<Favourite>>

    fun getTracksFor(product: ProductId): Flow<Collection<Favourite>>

    fun getPlaylistsFor(product: ProductId): Flow<Collection<Favourite>>

    fun getFavouriteAlbumsFor(product: ProductId): Flow<Collection<FavouriteAlbum>>

    fun getFavouriteArtistsFor(product: ProductId): Flow<Collection<FavouriteArtist>>

    fun getFavouriteTracksFor(product: ProductId): Flow<Collection<FavouriteTrack>>

    fun getFavouritePlaylistsFor(product: ProductId): Flow<Collection<PlaylistSummary>>

    /**
     * Takes a FavouriteType, so ALL can request every category at once.
     */
    suspend fun refresh(product: ProductId, favouriteType: FavouriteType)

    /**
     * Unlike the one-shot isFavourite overloads, these emit repeatedly as the state changes.
     */
    fun observeFavouriteState(albumId: AlbumId): Flow<Boolean>

    fun observeFavouriteState(artistId: ArtistId): Flow<Boolean>

    fun observeFavouriteState(trackId: TrackId): Flow<Boolean>

    suspend fun isFavourite(albumId: AlbumId): Boolean

    suspend fun isFavourite(artistId: ArtistId): Boolean

    suspend fun isFavourite(trackId: TrackId): Boolean

    /**
     * No overload exists for playlists; favouriting covers artists, tracks and albums only.
     */
    suspend fun favourite(product: ProductId, artistId: ArtistId): Acknowledgement<FavouriteFailure>

    suspend fun favourite(product: ProductId, trackId: TrackId): Acknowledgement<FavouriteFailure>

    suspend fun favourite(product: ProductId, albumId: AlbumId): Acknowledgement<FavouriteFailure>

    /**
     * No product argument, so removal is keyed by item id alone.
     */
    suspend fun unfavourite(artistId: ArtistId): Acknowledgement<UnFavouriteFailure>

    suspend fun unfavourite(trackId: TrackId): Acknowledgement<UnFavouriteFailure>

    suspend fun unfavourite(albumId: AlbumId): Acknowledgement<UnFavouriteFailure>

    suspend fun unfavourite(favouriteId: FavouriteId): Acknowledgement<UnFavouriteFailure>

    /**
     * The nullable result means callers must handle a favourite that cannot be resolved.
     */
    suspend fun get(favouriteId: FavouriteId): Favourite?

    suspend fun getFavourited(favouriteId: FavouriteId): Favourited?

    suspend fun isAvailable(product: ProductId, favouriteId: FavouriteId): Boolean
}
