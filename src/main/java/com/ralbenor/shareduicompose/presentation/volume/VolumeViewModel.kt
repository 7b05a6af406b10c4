/*
 * Exposes one product's volume as UI state and passes UI volume events on to the domain use cases.
 * The state combines the domain volume flow, a local mutable state and the control flow. Mute,
 * current volume and max volume always come from the domain, while other fields keep the local
 * copy's values. Each event starts a coroutine in viewModelScope.
 */
package com.ralbenor.shareduicompose.presentation.volume

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.VolumeUseCases

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class VolumeViewModel(
    val productId: ProductId
) : ViewModel(), KoinComponent {

    /**
     * Resolved through Koin. It is declared above state because state's initializer reads it, and
     * properties initialize in declaration order.
     */
    private val volumeUseCases: VolumeUseCases = get()

    // Seeded from the current domain volume state the first time it is used
    private val _state by lazy {
        val volumeState = volumeUseCases.getVolumeState(productId).value
        MutableStateFlow(VolumeState(volumeState.isMuted, volumeState.currentVolume.toFloat(), volumeState.maxVolume.toFloat()))
    }

    /**
     * combine emits only after all three flows have emitted, so until then state holds the default
     * VolumeState(). Eagerly starts collecting at construction, which also triggers the lazy
     * seeding of _state.
     */
    val state: StateFlow<VolumeState> = combine(volumeUseCases.getVolumeState(productId), _state, volumeUseCases.control(productId)) { volumeState, currentState, control ->
        currentState.copy(volumeState.isMuted,
                          volumeState.currentVolume.toFloat(),
                          volumeState.maxVolume.toFloat(),
                          control)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, VolumeState())

    fun onEvent(event: VolumeEvent) {
        when (event) {
            is VolumeEvent.OnMuteClicked             -> viewModelScope.launch {
                // The toggle is based on the last combined value, so before the first emission it
                // flips the default VolumeState().
                val mutedFlag = !state.value.isMuted
                volumeUseCases.setMute(productId, mutedFlag)
            }
            is VolumeEvent.OnVolumeChanged           -> viewModelScope.launch {
                volumeUseCases.setVolume(productId, event.newVolume)
            }
            is VolumeEvent.OnIncreaseVolumeClicked   -> viewModelScope.launch {
                volumeUseCases.volumeIncreaseButtonClicked(productId)
            }
            is VolumeEvent.OnIncreaseVolumeReleased  -> viewModelScope.launch {
                volumeUseCases.volumeIncreaseButtonReleased(productId)
            }
            is VolumeEvent.OnDecreaseVolumeClicked   -> viewModelScope.launch {
                volumeUseCases.volumeDecreaseButtonClicked(productId)
            }
            is VolumeEvent.OnDecreaseVolumeReleased  -> viewModelScope.launch {
                volumeUseCases.volumeDecreaseButtonReleased(productId)
            }

            else                                     -> Unit
        }
    }

    /**
     * Ignores modelClass and always builds a VolumeViewModel for the captured productId.
     */
    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return VolumeViewModel(productId) as T
        }
    }
}
