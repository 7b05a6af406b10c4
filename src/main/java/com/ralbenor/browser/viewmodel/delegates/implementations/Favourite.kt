/*
 * Implements FavouriteDelegate by forwarding each call to an AudioMetadataRepository that Koin
 * injects. Toggle, read and observe calls pass straight through. Set and clear are built on top as
 * a read followed by a conditional toggle, so they rely on the reading and toggling methods
 * agreeing on an item's state. Artist reads go to FavouriteStateUseCases instead of the
 * repository, and the PlaylistId read returns the repository's subscription state.
 */
package com.ralbenor.browser.viewmodel.delegates.implementations

import androidx.lifecycle.LiveData
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.usecases.FavouriteStateUseCases
import com.ralbenor.audiometadata.AudioMetadataRepository
import com.ralbenor.audiometadata.core.sources.FetchResult
import com.ralbenor.browser.viewmodel.delegates.FavouriteDelegate
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Both dependencies are resolved lazily through Koin's inject delegate on first access, so Koin
 * must be started with bindings for them before any method here runs.
 */
class Favourite: FavouriteDelegate, KoinComponent {
    private val audioMetadata: AudioMetadataRepository by inject()
    // The repository has no isFavourite for artists; its toggle reads this same state.
    private val favouriteState: FavouriteStateUseCases by inject()

    override suspend fun toggleFavourite(trackId: TrackId) = audioMetadata.toggleFavourite(trackId)

    override suspend fun toggleFavourite(albumId: AlbumId) = audioMetadata.toggleFavourite(albumId)

    override suspend fun toggleFavourite(artistId: ArtistId) = audioMetadata.toggleFavourite(artistId)

    override suspend fun toggleFavourite(dabRadioId: DabRadioId) = audioMetadata.toggleFavourite(dabRadioId)

    override suspend fun toggleFavourite(fmRadioId: FmRadioId) = audioMetadata.toggleFavourite(fmRadioId)

    override suspend fun toggleFavourite(iRadioId: IRadioId) = audioMetadata.toggleFavourite(iRadioId)

    override suspend fun toggleFavourite(spotifyId: SpotifyId) = audioMetadata.toggleFavourite(spotifyId)

    // Setting and clearing both delegate to the repository's toggle, but only when the item's
    // state differs from the one asked for.
    override suspend fun setFavourite(trackId: TrackId) { if (isFavourite(trackId).success != true) toggleFavourite(trackId) }

    override suspend fun setFavourite(albumId: AlbumId) { if (isFavourite(albumId).success != true) toggleFavourite(albumId) }

    /**
     * FavouriteStateUseCases.isFavourite returns a plain Boolean rather than a FetchResult, so
     * there is no null case here: false toggles the artist and true leaves it alone.
     */
    override suspend fun setFavourite(artistId: ArtistId) { if (!favouriteState.isFavourite(artistId)) toggleFavourite(artistId) }

    override suspend fun setFavourite(dabRadioId: DabRadioId) { if (isFavourite(dabRadioId).success != true) toggleFavourite(dabRadioId) }

    override suspend fun setFavourite(fmRadioId: FmRadioId) { if (isFavourite(fmRadioId).success != true) toggleFavourite(fmRadioId) }

    override suspend fun setFavourite(iRadioId: IRadioId) { if (isFavourite(iRadioId).success != true) toggleFavourite(iRadioId) }

    override suspend fun setFavourite(spotifyId: SpotifyId) { if (isFavourite(spotifyId).success != true) toggleFavourite(spotifyId) }

    override suspend fun isFavourite(albumId: AlbumId): FetchResult<Boolean> = audioMetadata.isFavourite(albumId)

    override suspend fun isFavourite(trackId: TrackId): FetchResult<Boolean> = audioMetadata.isFavourite(trackId)

    /**
     * A PlaylistId read answers whether the playlist is subscribed, via isSubscribed. This class
     * has no set, clear or toggle for playlists.
     */
    override suspend fun isFavourite(playlistId: PlaylistId): FetchResult<Boolean> = audioMetadata.isSubscribed(playlistId)

    override suspend fun isFavourite(dabRadioId: DabRadioId): FetchResult<Boolean> = audioMetadata.isFavourite(dabRadioId)

    override suspend fun isFavourite(fmRadioId: FmRadioId): FetchResult<Boolean> = audioMetadata.isFavourite(fmRadioId)

    override suspend fun isFavourite(iRadioId: IRadioId): FetchResult<Boolean> = audioMetadata.isFavourite(iRadioId)

    override suspend fun isFavourite(spotifyId: SpotifyId): FetchResult<Boolean> = audioMetadata.isFavourite(spotifyId)

    /**
     * Clearing tests success == true, the mirror of setFavourite: only a confirmed true triggers
     * the toggle, so a false or null read leaves the track untouched.
     */
    override suspend fun clearFavourite(trackId: TrackId) { if (isFavourite(trackId).success == true) toggleFavourite(trackId) }

    override suspend fun clearFavourite(albumId: AlbumId) { if (isFavourite(albumId).success == true) toggleFavourite(albumId) }

    /**
     * This reads the same artist state that setFavourite uses, checked directly as a Boolean.
     */
    override suspend fun clearFavourite(artistId: ArtistId) { if (favouriteState.isFavourite(artistId)) toggleFavourite(artistId) }

    override suspend fun clearFavourite(dabRadioId: DabRadioId) { if (isFavourite(dabRadioId).success == true) toggleFavourite(dabRadioId) }

    override suspend fun clearFavourite(fmRadioId: FmRadioId) { if (isFavourite(fmRadioId).success == true) toggleFavourite(fmRadioId) }

    override suspend fun clearFavourite(iRadioId: IRadioId) { if (isFavourite(iRadioId).success == true) toggleFavourite(iRadioId) }

    override suspend fun clearFavourite(spotifyId: SpotifyId) { if (isFavourite(spotifyId).success == true) toggleFavourite(spotifyId) }

    /**
     * Observations are returned without unwrapping, so the caller receives the repository's
     * FetchResult and any LiveData it holds unchanged.
     */
    override suspend fun observeFavourite(trackId: TrackId): FetchResult<LiveData<Boolean>> =
        audioMetadata.observeFavourite(trackId)

    override suspend fun observeFavourite(albumId: AlbumId): FetchResult<LiveData<Boolean>> =
        audioMetadata.observeFavourite(albumId)

    /**
     * Artists can be observed through the repository, even though their one-off read goes through
     * FavouriteStateUseCases.
     */
    override suspend fun observeFavourite(artistId: ArtistId): FetchResult<LiveData<Boolean>> =
        audioMetadata.observeFavourite(artistId)

    override suspend fun observeFavourite(dabRadioId: DabRadioId): FetchResult<LiveData<Boolean>> =
        audioMetadata.observeFavourite(dabRadioId)

    override suspend fun observeFavourite(fmRadioId: FmRadioId): FetchResult<LiveData<Boolean>> =
        audioMetadata.observeFavourite(fmRadioId)

    override suspend fun observeFavourite(iRadioId: IRadioId): FetchResult<LiveData<Boolean>> =
        audioMetadata.observeFavourite(iRadioId)

    override suspend fun observeFavourite(spotifyId: SpotifyId): FetchResult<LiveData<Boolean>> =
        audioMetadata.observeFavourite(spotifyId)
}
