/*
 * Gives the UI one playlist's summary, tracks, subscription and deletion state, plus
 * favourite-access flags, for a given playlist and product. Each LiveData wraps a flow from an
 * injected use case, reshaped by a map step where needed. Suspend methods forward single requests
 * about ownership, reordering and subscription to the use cases. Preset and playback behaviour
 * comes from delegates built with the same product id. The nested factory supplies both ids when
 * the provider creates an instance.
 */
package com.ralbenor.browser.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.PlaylistTrack
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.usecases.AccessUseCases
import com.prirador.domain.usecases.PlayerUseCases
import com.prirador.domain.usecases.PlaylistUseCases
import com.prirador.domain.usecases.SubscribedPlaylistUseCases
import com.ralbenor.browser.viewmodel.delegates.ContentErrorHandlingDelegate
import com.ralbenor.browser.viewmodel.delegates.PlaybackDelegate
import com.ralbenor.browser.viewmodel.delegates.PresetDelegate
import com.ralbenor.browser.viewmodel.delegates.implementations.Playback
import com.ralbenor.browser.viewmodel.delegates.implementations.Preset
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The three interface delegates are created once per instance, and Playback and Preset each
 * receive productId.
 */
class PlaylistViewModel(
    val playlistId: PlaylistId,
    val productId: ProductId
) : ViewModel(),
    KoinComponent,
    ContentErrorHandlingDelegate by ContentErrorHandlingDelegate.createDelegate(),
    PlaybackDelegate by Playback(productId),
    PresetDelegate by Preset(productId) {

    /**
     * Koin resolves these lazily, on first access rather than at construction.
     */
    private val playlistUseCases: PlaylistUseCases by inject()
    private val subscribedPlaylistUseCases: SubscribedPlaylistUseCases by inject()
    private val playerUseCases: PlayerUseCases by inject()
    private val accessUseCases: AccessUseCases by inject()

    /**
     * The liveData builder starts only when the LiveData gains an active observer, and emitSource
     * then forwards every value of the converted flow.
     */
    val playlist: LiveData<PlaylistSummary> = liveData {
        emitSource(playlistUseCases.observePlaylist(playlistId).asLiveData())
    }

    /**
     * For each emitted list, an Available track is rebuilt by passing toPlayableTrack the playable
     * result for this product and that track's audio modes. Unavailable tracks pass through
     * unchanged, so the list keeps the source's length and order.
     */
    val tracks: LiveData<List<PlaylistTrack>> = liveData {
        emitSource(
            playlistUseCases.observeTracks(playlistId)
                .map { tracks ->
                    tracks.map { track ->
                        when (track) {
                            is PlaylistTrack.Available -> PlaylistTrack.Available(
                                track.track.toPlayableTrack(
                                    playerUseCases.playable(
                                        product = productId,
                                        audioModes = track.track.audioModes
                                    )
                                )
                            )
                            is PlaylistTrack.Unavailable -> track
                        }
                    }
                }
                .asLiveData()
        )
    }

    val isSubscribed: LiveData<Boolean> = liveData {
        emitSource(playlistUseCases.observeSubscription(playlistId).asLiveData())
    }

    val wasDeleted: LiveData<Boolean> = liveData {
        emitSource(playlistUseCases.isDeleted(playlistId).asLiveData())
    }

    /**
     * These flows are built during construction, so accessUseCases is resolved as soon as the view
     * model exists.
     */
    val leoPlaylistsFavouritesProtected: LiveData<Boolean> =
        accessUseCases.getAccessProtected(productId)
            .map { accessProtected -> accessProtected.leoPlaylistsFavourites }
            .asLiveData()

    val canFavourite: LiveData<Boolean> =
        accessUseCases.getAccessProtected(productId)
            .map { accessProtected ->
                val tidalFavouritesProtected =
                    accessProtected.tidalFavourites && playlistId.source == SourceType.TIDAL
                // Favouriting is blocked only when TIDAL favourites are protected and the
                // playlist's source is TIDAL. For example, a protected flag with any other source
                // still gives true.
                !tidalFavouritesProtected
            }
            .asLiveData()

    suspend fun isOwnPlaylist(): Boolean = subscribedPlaylistUseCases.isOwner(playlistId)

    /**
     * Positions are forwarded as given, and any range handling is left to the use case.
     */
    suspend fun moveTrack(from: Int, to: Int) = playlistUseCases.moveTrack(playlistId, from, to)

    suspend fun toggleSubscription() = playlistUseCases.toggleSubscription(playlistId)

    /**
     * Calls the inherited overload that takes a playlist id, fixed to this playlist.
     */
    fun canPreset() = canPreset(playlistId)

    suspend fun isFavourite() = subscribedPlaylistUseCases.isSubscribed(playlistId)

    /**
     * Launched in viewModelScope, so the call returns at once and the work is cancelled when the
     * view model is cleared.
     */
    fun setPreset(presetId: Int) {
        viewModelScope.launch { setPreset(playlistId, presetId) }
    }

    fun clearPreset() {
        viewModelScope.launch { clearPreset(playlistId) }
    }

    class Factory(
        private val playlistId: PlaylistId,
        private val productId: ProductId
    ) : ViewModelProvider.NewInstanceFactory() {

        /**
         * Returns a view model built from the stored ids and cast to T, without reading
         * modelClass.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            PlaylistViewModel(playlistId, productId) as T
    }
}
