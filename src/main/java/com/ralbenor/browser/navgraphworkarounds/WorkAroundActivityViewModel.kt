/*
 * Gives an activity one view model, tied to a single product id, that forwards login, playback,
 * error display and hardware volume key calls to helper delegates and to use cases resolved
 * through Koin. Chrome, navigation and submenu behaviour come from class delegation to delegate
 * objects made new for each instance. Every playback and volume call passes the stored product id,
 * so all actions target the same product.
 */
package com.ralbenor.browser.navgraphworkarounds

import android.view.KeyEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.common.ralbenor.lifecycleawareevent.MutableLifecycleAwareEvent
import com.prirador.domain.PlaybackFailure
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.PresetId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.AudioMode
import com.prirador.domain.entities.media.Track
import com.prirador.domain.usecases.PlayerUseCases
import com.prirador.domain.usecases.VolumeHardwareButtonsUseCases
import com.ralbenor.browser.viewmodel.delegates.PlaybackError
import com.ralbenor.types.Acknowledgement
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WorkAroundActivityViewModel(
    val productId: ProductId
) : ViewModel(), Chrome by ChromeDelegate(), Navigation by NavigationDelegate(),
    Submenus by SubmenusDelegate(),
    KoinComponent {

    /**
     * Koin's inject resolves the use case lazily, on first access rather than at construction.
     */
    private val hardwareVolume by inject<VolumeHardwareButtonsUseCases>()
    private val playerUseCases by inject<PlayerUseCases>()

    private val login by lazy { LoginDelegate() }

    /**
     * Created on first use and given viewModelScope, which is cancelled when this view model is
     * cleared.
     */
    private val player by lazy { PlayerDelegate(productId, playerUseCases, viewModelScope) }

    fun hasQobuzCredentials() = login.hasQobuzCredentials()

    fun logoutOfQobuz() = login.logoutOfQobuz()

    fun play(favourite: FavouriteId) = player.play(favourite)

    fun play(preset: PresetId) = player.play(preset)

    /**
     * Unlike the favourite and preset overloads, these suspend and call the use cases directly,
     * returning the acknowledgement to the caller.
     */
    suspend fun play(track: TrackId): Acknowledgement<out PlaybackFailure> =
        playerUseCases.play(productId, track)

    suspend fun play(tracks: List<Track>, track: TrackId): Acknowledgement<out PlaybackFailure> =
        playerUseCases.play(productId, tracks, track)

    /**
     * Plays the list of track ids from [track] on; the ids before it are left out.
     */
    @JvmName("playTrackIds")
    suspend fun play(tracks: List<TrackId>, track: TrackId): Acknowledgement<out PlaybackFailure> =
        playerUseCases.play(productId, tracks.dropWhile { it != track })

    fun playable(audioModes: List<AudioMode>) = playerUseCases.playable(productId, audioModes)

    fun showError(error: PlaybackError) = player.showError(error)

    /**
     * The non-null assertion throws if the caller passes a null event.
     */
    fun onKeyUp(keyCode: Int, event: KeyEvent?) = hardwareVolume.keyUp(productId, keyCode, event!!)

    fun onKeyDown(keyCode: Int, event: KeyEvent?) = hardwareVolume.keyDown(productId, keyCode, event!!)

    /**
     * These initializers run at construction, so the lazy login delegate is created then, not
     * deferred.
     */
    val hasQobuzCredentials: LiveData<Boolean> = login.hasQobuzCredentials.asLiveData()

    val tidalAuthFailure: LiveData<Boolean> = login.tidalAuthFailure.asLiveData()

    /**
     * First access also creates the player delegate.
     */
    val showPlaybackError: MutableLifecycleAwareEvent<PlaybackError> by lazy { player.showPlaybackError }

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds this view model with the stored product id.
            return WorkAroundActivityViewModel(productId) as T
        }
    }
}
