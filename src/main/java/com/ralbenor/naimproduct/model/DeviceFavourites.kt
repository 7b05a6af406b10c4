/*
 * Defines favourites kept on the device: each of seven categories (tracks, albums, artists, FM,
 * DAB, Spotify, internet radio) has its own flow of DeviceFavourite lists, and every write returns
 * an Acknowledgement typed by a one-value Failure enum.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.ids.TrackId
import com.ralbenor.types.Acknowledgement

import kotlinx.coroutines.flow.Flow

interface DeviceFavourites {
    enum class Failure {
        UNKNOWN
    }

    val tracks: Flow<List<DeviceFavourite>>
    val albums: Flow<List<DeviceFavourite>>
    val artists: Flow<List<DeviceFavourite>>
    val fmStations: Flow<List<DeviceFavourite>>
    val dabStations: Flow<List<DeviceFavourite>>
    val spotify: Flow<List<DeviceFavourite>>
    val iRadio: Flow<List<DeviceFavourite>>

    /**
     * Returns only an acknowledgement and no data, so the favourites themselves are read from the
     * flows above.
     */
    suspend fun forceRefresh(): Acknowledgement<Failure>

    /**
     * Removal goes by FavouriteId, while each favourite overload below takes the id type of its
     * own media kind.
     */
    suspend fun unfavourite(id: FavouriteId): Acknowledgement<Failure>
    suspend fun favourite(fmRadioId: FmRadioId): Acknowledgement<Failure>
    suspend fun favourite(dabRadioId: DabRadioId): Acknowledgement<Failure>
    suspend fun favourite(trackId: TrackId): Acknowledgement<Failure>
    suspend fun favourite(albumId: AlbumId): Acknowledgement<Failure>
    /**
     * Only the internet radio overload takes setPreset.
     */
    suspend fun favourite(iRadioId: IRadioId, setPreset: Boolean): Acknowledgement<Failure>
    suspend fun favourite(spotifyId: SpotifyId): Acknowledgement<Failure>
    suspend fun favourite(artistId: ArtistId): Acknowledgement<Failure>

}
