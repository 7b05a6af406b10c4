/*
 * Declares favourite status for media items of several id types on a product. Each id type has its
 * own overloads to observe, query and set favourite status, so the compiler picks the call from
 * the argument's type. A separate suspending call forces a refresh for one product, and the
 * getFavourite* calls stream collections filtered by SourceType.
 */
package com.ralbenor.model.favourites

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.FavouriteAlbum
import com.prirador.domain.entities.media.FavouriteArtist
import com.prirador.domain.entities.media.FavouriteTrack
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.types.Acknowledgement
import kotlinx.coroutines.flow.Flow

interface Favourites {
    /**
     * The single UNKNOWN_ERROR value is all that a failed setFavourite can report.
     */
    enum class Failure { UNKNOWN_ERROR }

    suspend fun forceRefreshFavourites(productId: ProductId)

    /**
     * Each observe overload yields a stream of Booleans for one item, whereas the matching
     * isFavourite overload below gives a one-off answer.
     */
    fun observeFavourite(artistId: ArtistId)  : Flow<Boolean>
    fun observeFavourite(albumId: AlbumId)    : Flow<Boolean>
    fun observeFavourite(trackId: TrackId)    : Flow<Boolean>
    fun observeFavourite(fmRadioId: FmRadioId): Flow<Boolean>
    fun observeFavourite(dabRadioId: DabRadioId): Flow<Boolean>
    fun observeFavourite(spotifyId: SpotifyId): Flow<Boolean>
    fun observeFavourite(iRadioId: IRadioId): Flow<Boolean>

    /**
     * The enable flag chooses between adding and removing the item, so one overload per id type
     * covers both directions.
     */
    suspend fun setFavourite(productId: ProductId, artistId: ArtistId, enable: Boolean): Acknowledgement<Failure>
    suspend fun setFavourite(productId: ProductId, albumId: AlbumId, enable: Boolean)  : Acknowledgement<Failure>
    suspend fun setFavourite(productId: ProductId, trackId: TrackId, enable: Boolean)  : Acknowledgement<Failure>
    suspend fun setFavourite(productId: ProductId, fmRadioId: FmRadioId, enable: Boolean)  : Acknowledgement<Failure>
    suspend fun setFavourite(productId: ProductId, spotifyId: SpotifyId, enable: Boolean): Acknowledgement<Failure>
    suspend fun setFavourite(productId: ProductId, dabRadioId: DabRadioId, enable: Boolean): Acknowledgement<Failure>
    /**
     * Only the internet-radio overload takes setPreset in addition to enable.
     */
    suspend fun setFavourite(productId: ProductId, iRadioId: IRadioId, enable: Boolean, setPreset: Boolean)  : Acknowledgement<Failure>

    suspend fun isFavourite(artistId: ArtistId): Boolean
    suspend fun isFavourite(albumId: AlbumId)    : Boolean
    suspend fun isFavourite(trackId: TrackId)    : Boolean
    suspend fun isFavourite(dabRadioId: DabRadioId)  : Boolean
    suspend fun isFavourite(fmRadioId: FmRadioId) : Boolean
    suspend fun isFavourite(iRadioId: IRadioId)  : Boolean
    suspend fun isFavourite(spotifyId: SpotifyId) : Boolean

    /**
     * These calls suspend before returning the Flow, so even obtaining the stream needs a
     * coroutine, and collecting it is a second step.
     */
    suspend fun getFavouriteArtists(productId: ProductId, sourceType: SourceType) : Flow<Collection<FavouriteArtist>>
    suspend fun getFavouriteTracks(productId: ProductId, sourceType: SourceType)  : Flow<Collection<FavouriteTrack>>
    suspend fun getFavouriteAlbums(productId: ProductId, sourceType: SourceType)  : Flow<Collection<FavouriteAlbum>>
    suspend fun getFavouritePlaylists(productId: ProductId, sourceType: SourceType)  : Flow<Collection<PlaylistSummary>>
}
