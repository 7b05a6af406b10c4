/*
 * Declares the favourite operations that a browser view model delegates. Each operation is
 * overloaded per media id type, so every kind of item is toggled, set, cleared, read or observed
 * through the same names. Reads and observations come back wrapped in FetchResult, while the
 * mutating calls return nothing. The id types differ by operation: PlaylistId appears only in
 * isFavourite, and ArtistId is accepted by every operation except isFavourite.
 */
package com.ralbenor.browser.viewmodel.delegates

import androidx.lifecycle.LiveData
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.ids.TrackId
import com.ralbenor.audiometadata.core.sources.FetchResult

/**
 * All members are suspend functions, so callers must invoke them from a coroutine or another
 * suspend function.
 */
interface FavouriteDelegate {
    /**
     * Toggle flips whatever the current state is, whereas setFavourite and clearFavourite below
     * name the state wanted, so a caller that knows its target state does not have to read it
     * first.
     */
    suspend fun toggleFavourite(trackId: TrackId)
    suspend fun toggleFavourite(albumId: AlbumId)
    suspend fun toggleFavourite(artistId: ArtistId)
    suspend fun toggleFavourite(dabRadioId: DabRadioId)
    suspend fun toggleFavourite(fmRadioId: FmRadioId)
    suspend fun toggleFavourite(iRadioId: IRadioId)
    suspend fun toggleFavourite(spotifyId: SpotifyId)
    suspend fun setFavourite(trackId: TrackId)
    suspend fun setFavourite(albumId: AlbumId)
    suspend fun setFavourite(artistId: ArtistId)
    suspend fun setFavourite(dabRadioId: DabRadioId)
    suspend fun setFavourite(fmRadioId: FmRadioId)
    suspend fun setFavourite(iRadioId: IRadioId)
    suspend fun setFavourite(spotifyId: SpotifyId)
    /**
     * The Boolean sits inside a FetchResult, so a caller has to handle the fetch outcome before it
     * has a state to act on.
     */
    suspend fun isFavourite(albumId: AlbumId): FetchResult<Boolean>
    suspend fun isFavourite(trackId: TrackId): FetchResult<Boolean>
    suspend fun isFavourite(playlistId: PlaylistId): FetchResult<Boolean>
    suspend fun isFavourite(dabRadioId: DabRadioId): FetchResult<Boolean>
    suspend fun isFavourite(fmRadioId: FmRadioId): FetchResult<Boolean>
    suspend fun isFavourite(iRadioId: IRadioId): FetchResult<Boolean>
    suspend fun isFavourite(spotifyId: SpotifyId): FetchResult<Boolean>
    suspend fun clearFavourite(trackId: TrackId)
    suspend fun clearFavourite(albumId: AlbumId)
    suspend fun clearFavourite(artistId: ArtistId)
    suspend fun clearFavourite(dabRadioId: DabRadioId)
    suspend fun clearFavourite(fmRadioId: FmRadioId)
    suspend fun clearFavourite(iRadioId: IRadioId)
    suspend fun clearFavourite(spotifyId: SpotifyId)
    /**
     * Each observer hands back a LiveData<Boolean> inside a FetchResult, so the fetch must be
     * checked before anything can observe the value.
     */
    suspend fun observeFavourite(trackId: TrackId): FetchResult<LiveData<Boolean>>
    suspend fun observeFavourite(albumId: AlbumId): FetchResult<LiveData<Boolean>>
    suspend fun observeFavourite(artistId: ArtistId): FetchResult<LiveData<Boolean>>
    suspend fun observeFavourite(dabRadioId: DabRadioId): FetchResult<LiveData<Boolean>>
    suspend fun observeFavourite(fmRadioId: FmRadioId): FetchResult<LiveData<Boolean>>
    suspend fun observeFavourite(iRadioId: IRadioId): FetchResult<LiveData<Boolean>>
    suspend fun observeFavourite(spotifyId: SpotifyId): FetchResult<LiveData<Boolean>>
}
