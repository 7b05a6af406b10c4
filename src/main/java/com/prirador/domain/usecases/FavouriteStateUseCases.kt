/*
 * Declares favourite state for seven id types: ArtistId, AlbumId, TrackId, FmRadioId, DabRadioId,
 * IRadioId and SpotifyId. Each id type has three overloads. observeFavourite streams the state as
 * a Flow, isFavourite suspends for a one-off read, and setFavourite changes it on a given product.
 * setFavourite returns an Acknowledgement that may carry Failure.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.ids.TrackId
import com.ralbenor.types.Acknowledgement
import kotlinx.coroutines.flow.Flow

interface FavouriteStateUseCases {
    enum class Failure {
        UNKNOWN
    }

    /**
     * Overloads are resolved by the static type of the id, so the matching one is chosen at
     * compile time. This works only if each id type stays a distinct type.
     */
    fun observeFavourite(artistId: ArtistId): Flow<Boolean>
    fun observeFavourite(albumId: AlbumId): Flow<Boolean>
    fun observeFavourite(trackId: TrackId): Flow<Boolean>
    fun observeFavourite(fmRadioId: FmRadioId): Flow<Boolean>
    fun observeFavourite(dabRadioId: DabRadioId): Flow<Boolean>
    fun observeFavourite(iRadioId: IRadioId): Flow<Boolean>
    fun observeFavourite(spotifyId: SpotifyId): Flow<Boolean>

    /**
     * One-off read counterparts of observeFavourite. Like them, they take no ProductId, so
     * favourite state is read per media id alone.
     */
    suspend fun isFavourite(artistId: ArtistId): Boolean
    suspend fun isFavourite(albumId: AlbumId): Boolean
    suspend fun isFavourite(trackId: TrackId): Boolean
    suspend fun isFavourite(fmRadioId: FmRadioId): Boolean
    suspend fun isFavourite(dabRadioId: DabRadioId): Boolean
    suspend fun isFavourite(iRadioId: IRadioId): Boolean
    suspend fun isFavourite(spotifyId: SpotifyId): Boolean

    /**
     * Unlike the reads, every setter takes a ProductId besides the media id and the desired state.
     */
    suspend fun setFavourite(productId: ProductId, artistId: ArtistId, enableFavourite: Boolean): Acknowledgement<Failure>
    suspend fun setFavourite(productId: ProductId, albumId: AlbumId, enableFavourite: Boolean): Acknowledgement<Failure>
    suspend fun setFavourite(productId: ProductId, trackId: TrackId, enableFavourite: Boolean): Acknowledgement<Failure>
    suspend fun setFavourite(productId: ProductId, fmRadioId: FmRadioId, enableFavourite: Boolean): Acknowledgement<Failure>
    suspend fun setFavourite(productId: ProductId, dabRadioId: DabRadioId, enableFavourite: Boolean): Acknowledgement<Failure>
    /**
     * The IRadioId overload alone takes an extra setPreset flag, so its callers must pass one more
     * argument than the other setters.
     */
    suspend fun setFavourite(productId: ProductId, iRadioId: IRadioId, enableFavourite: Boolean, setPreset: Boolean): Acknowledgement<Failure>
    suspend fun setFavourite(productId: ProductId, spotifyId: SpotifyId, enableFavourite: Boolean): Acknowledgement<Failure>

    /**
     * Works from a FavouriteId alone, with neither a ProductId nor a media id, and returns the
     * same Acknowledgement type as the setters.
     */
    suspend fun unfavourite(favouriteId: FavouriteId): Acknowledgement<Failure>
}
