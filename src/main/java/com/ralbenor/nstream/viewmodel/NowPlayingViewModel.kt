/*
 * Turns the now-playing and play-queue flows of one product into LiveData for the UI. Each
 * property is built once at construction from an injected use-case flow keyed by the product id
 * passed in. The Factory lets a ViewModelProvider supply that id. The audio-source stream is
 * reduced so that a change of source, not of track, is what gets emitted.
 */
package com.ralbenor.nstream.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.prirador.domain.entities.access.AccessProtected
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.nowplaying.AudioInput
import com.prirador.domain.entities.nowplaying.FavouriteState
import com.prirador.domain.usecases.AccessUseCases
import com.prirador.domain.usecases.NowPlayingUseCases
import com.prirador.domain.usecases.PlayQueueUseCases
import com.ralbenor.model.types.implementations.media.TrackIdImpl
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NowPlayingViewModel(productId: ProductId) : ViewModel(), KoinComponent {

    private val useCases: NowPlayingUseCases by inject()
    private val playQueueUseCases: PlayQueueUseCases by inject()
    private val accessUseCases: AccessUseCases by inject()

    // Play queue inputs keep only the track source, so a new track from the same source is not a change
    val currentAudioSource: LiveData<AudioInput?> =
        useCases.currentAudioInput(productId)
            .map {
                // Blanking the track part leaves only the source to differ between successive play
                // queue inputs; other input kinds pass through as they are.
                when (it) {
                    is AudioInput.Playqueue -> AudioInput.Playqueue(TrackIdImpl("", it.current.source))
                    else -> it
                }
            }
            .distinctUntilChanged()
            .asLiveData()
    val isUpdated: LiveData<Boolean?> = useCases.updated(productId).asLiveData()
    val playQueue: LiveData<List<TrackId>> = playQueueUseCases.observeCurrentPlayQueue(productId).asLiveData()
    val currentTrack: LiveData<TrackId?> = playQueueUseCases.obverveCurrentTrack(productId).asLiveData()
    val favouriteState: LiveData<FavouriteState?> = useCases.favouriteState(productId).asLiveData()
    val accessProtected: LiveData<AccessProtected> = accessUseCases.getAccessProtected(productId).asLiveData()

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        // modelClass is not checked; the result is always a NowPlayingViewModel for the stored
        // product id.
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return NowPlayingViewModel(productId) as T
        }
    }
}
