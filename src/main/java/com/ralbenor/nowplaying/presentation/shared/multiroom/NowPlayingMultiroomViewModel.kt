/*
 * Exposes the multiroom device list for one product to Compose and turns now-playing UI events
 * into multiroom use-case calls. The list comes from availableDevices, which is given
 * viewModelScope, so work it starts there is tied to this view model's lifetime. The list is
 * wrapped in a MutableStateFlow whose value stays that same list, so the UI sees changes through
 * the snapshot list rather than through new flow emissions. Each handled event starts its own
 * coroutine in viewModelScope, so several calls can be in flight at once.
 */
package com.ralbenor.nowplaying.presentation.shared.multiroom

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.multiroom.MultiroomClientState
import com.prirador.domain.usecases.MultiroomUseCases
import com.ralbenor.nowplaying.presentation.NowPlayingEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class NowPlayingMultiroomViewModel(
    val productId: ProductId
) : ViewModel(), KoinComponent {
    /**
     * Resolved from Koin while the object is built, and declared before _state because property
     * initializers run in order and _state needs it.
     */
    private val multiroomUseCases: MultiroomUseCases = get()

    // SnapshotStateList is used to enable Compose to observe the
    // list for changes and automatically recompose as necessary.
    private val _state: SnapshotStateList<MultiroomClientState> =
        multiroomUseCases.availableDevices(
            productId = productId,
            coroutineScope = viewModelScope
        )

    /**
     * Never reassigned here, so it only ever holds the same list object.
     */
    val state = MutableStateFlow(_state)

    /**
     * Events other than the multiroom checkbox, volume and mute cases, and the two global cases,
     * fall through to the empty else branch.
     */
    fun onEvent(event: NowPlayingEvent) {
        println("DEBUGGABLE ${event::class.java.simpleName} fired")
        when (event) {
            is NowPlayingEvent.OnMultiroomCheckBoxClicked -> {
                viewModelScope.launch {
                    multiroomUseCases.toggleConnection(
                        productId = productId,
                        ipAddress = event.ipAddress
                    ).also {
                        println("DEBUGGABLE result from toggle: $it")
                    }
                }
            }

            is NowPlayingEvent.OnMultiroomVolumeChanged -> {
                viewModelScope.launch {
                    multiroomUseCases.setVolume(
                        productId = productId,
                        deviceIp = event.ipAddress,
                        newValue = event.newVolume
                    )
                }
            }

            is NowPlayingEvent.OnMultiroomMuteClicked -> {
                viewModelScope.launch {
                    // The flag is read by event.index but sent for event.ipAddress, so both must
                    // refer to the same entry and index must be in range. If the entry's isMuted
                    // is true, setMute is sent false.
                    val volumeIsMuted = _state[event.index].isMuted
                    val muteValue = !volumeIsMuted

                    multiroomUseCases.setMute(
                        productId = productId,
                        deviceIp = event.ipAddress,
                        mute = muteValue,
                    )
                }
            }

            is NowPlayingEvent.OnGlobalMuteClicked -> TODO()
            is NowPlayingEvent.OnGlobalVolumeChanged -> TODO()
            else -> {}
        }
    }

    /**
     * Builds this view model for the stored productId whatever modelClass is requested, so the
     * unchecked cast only holds when this class is asked for.
     */
    class Factory(
        private val productId: ProductId
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return NowPlayingMultiroomViewModel(
                productId = productId
            ) as T
        }
    }
}
