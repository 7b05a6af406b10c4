/*
 * Holds the Spotify settings screen state by merging the product's Spotify input details with its
 * access-protection flags into one StateFlow, and forwards user edits to the input settings use
 * cases. Each edit updates local state first and then persists it. Any later emission from the
 * combined flows overwrites those fields.
 */
package com.ralbenor.settings.streamer.pages.services.spotify

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.settings.input.SpotifyBitrate
import com.prirador.domain.usecases.AccessUseCases
import com.prirador.domain.usecases.settings.leolib.InputSettingsUseCases
import com.ralbenor.settings.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SpotifySettingsViewModel(
    private val productId: ProductId,
    private val ussi: String
) : ViewModel(), KoinComponent {
    /**
     * Both use-case objects are resolved from Koin when the instance is constructed.
     */
    private val inputSettingsUseCases: InputSettingsUseCases = get()
    private val accessUseCases: AccessUseCases = get()

    /**
     * String resource ids in SpotifyBitrate.entries order, so list index i corresponds to the enum
     * value with ordinal i.
     */
    private val bitrateOptions: List<Int> by lazy {
        SpotifyBitrate.entries.map { bitrate -> when (bitrate) {
            SpotifyBitrate.Normal -> R.string.ui_str_nstream_spotify_quality_normal
            SpotifyBitrate.High -> R.string.ui_str_nstream_spotify_quality_high
            SpotifyBitrate.Extreme -> R.string.ui_str_nstream_spotify_quality_extreme
        } }
    }

    private val _uiState: MutableStateFlow<SpotifySettingsUiState> = MutableStateFlow(
        SpotifySettingsUiState(
            bitrateOptions = bitrateOptions
        )
    )
    val uiState: StateFlow<SpotifySettingsUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // Combine waits until both flows have emitted, so isLoading stays true until then. The
            // login state is derived from a non-empty username, and the enabled toggle is locked
            // when input is disabled.
            combine(inputSettingsUseCases.getSpotifyInputDetails(productId), accessUseCases.getAccessProtected(productId)) {
                spotify, ap -> _uiState.update { it.copy( isLoading = false, enabled = spotify.enabled, selectedBitrateIndex = spotify.bitrate.ordinal, isLoggedIn = spotify.username.isNotEmpty(), enabledSettingEnabled = !ap.inputDisable) }
            }.collect()
        }
    }

    fun onEnabledChange(value: Boolean) {
        // Skipping unchanged values avoids redundant writes when the UI echoes the current state.
        if (value == uiState.value.enabled) return
        _uiState.update { it.copy( enabled = value ) }
        inputSettingsUseCases.setEnabled(productId, ussi, value)
    }

    fun onBitrateChange(index: Int) {
        if (index == uiState.value.selectedBitrateIndex) return
        _uiState.update { it.copy( selectedBitrateIndex = index ) }
        // The index must lie within SpotifyBitrate.entries, or the lookup throws.
        inputSettingsUseCases.setSpotifyBitrate(productId, SpotifyBitrate.entries[index])
    }

    fun onLogoutClick() {
        inputSettingsUseCases.logout(productId, ussi)
    }


    class Factory(
        private val productId: ProductId,
        private val ussi: String
    ) :
        ViewModelProvider.NewInstanceFactory() {
        /**
         * modelClass is ignored, and the unchecked cast assumes only this view model is requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SpotifySettingsViewModel(productId, ussi) as T
        }
    }
}
