/*
 * Holds the Tidal input settings screen state for one product and turns user actions into use-case
 * calls. At start-up it merges three flows into one state: the input details, access protection
 * and login status. Each action first updates the state so the UI changes at once, then writes the
 * change through the use cases. Turning the input off while logged in opens a logout dialog
 * instead of writing anything. Quality is shown as an index into one of two ordered option maps,
 * chosen by whether the product supports Max.
 */
package com.ralbenor.settings.streamer.pages.services.tidal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.settings.input.TidalAuthenticationType
import com.prirador.domain.entities.settings.input.TidalQuality
import com.prirador.domain.usecases.AccessUseCases
import com.prirador.domain.usecases.TidalUseCases
import com.prirador.domain.usecases.settings.leolib.InputSettingsUseCases
import com.ralbenor.settings.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * ussi is passed on to the enable and logout calls, not to the reads.
 */
class TidalSettingsViewModel(
    private val productId: ProductId,
    private val ussi: String
) : ViewModel(), KoinComponent {

    private val inputSettingsUseCases: InputSettingsUseCases = get()
    private val accessUseCases: AccessUseCases = get()
    private val tidalUseCases: TidalUseCases = get()

    /**
     * create ignores modelClass and always builds this view model, so the unchecked cast only
     * holds when this class is requested.
     */
    class Factory(
        private val productId: ProductId,
        private val ussi: String
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return TidalSettingsViewModel(productId, ussi) as T
        }
    }

    private val _uiState = MutableStateFlow(TidalSettingsUiState())
    val uiState: StateFlow<TidalSettingsUiState> = _uiState.asStateFlow()

    //init
    init {
        // combine emits only after all three flows have emitted once, so isLoading is cleared only
        // then. Each emission overwrites enabled, quality index and login status, replacing any
        // value an action set earlier. Collection runs until viewModelScope is cancelled.
        viewModelScope.launch {
            combine(
                inputSettingsUseCases.getTidalInputDetails(productId),
                accessUseCases.getAccessProtected(productId),
                tidalUseCases.observeTidalLogin(productId).distinctUntilChanged()
            ) { tidal, ap, login ->
                _uiState.update { current ->
                    current.copy(
                        isLoading = false,
                        enabled = tidal.enabled,
                        authType = tidal.authenticationType,
                        selectedQualityIndex = safeQualityIndex(tidal.quality, tidal.supportsTidalMax),
                        qualityOptions = getQualityOptions(tidal.supportsTidalMax).values.toList(),
                        isLoggedIn = login,
                        username = tidal.username,
                        supportsTidalMax = tidal.supportsTidalMax,
                        enabledSettingEnabled = !ap.inputDisable
                    )
                }
            }.collect()
        }
    }
    //Actions

    fun onEnabledChange(enabled: Boolean) {
        // Skips the write when the switch already matches the state.
        if (enabled == uiState.value.enabled) return

        // While logged in, switching off only shows the dialog; the write happens in
        // onLogoutDialogConfirm.
        if (!enabled && uiState.value.isLoggedIn) {
            _uiState.update { it.copy(showLogoutDialog = true) }
        } else {
            _uiState.update { it.copy(enabled = enabled) }
            inputSettingsUseCases.setEnabled(productId, ussi, enabled)
        }
    }

    /**
     * Disables the input first, then logs out through the same path as the logout button.
     */
    fun onLogoutDialogConfirm() {
        _uiState.update { it.copy(enabled = false, showLogoutDialog = false) }
        inputSettingsUseCases.setEnabled(productId, ussi, false)
        onLogoutClick()
    }

    fun onLogoutDialogDismiss() {
        _uiState.update { it.copy(showLogoutDialog = false) }
    }

    fun onQualityChange(index: Int) {
        // index must lie within the current option list, or elementAt throws. For example, with
        // supportsTidalMax true, index 3 maps to Max; with it false there are only three options,
        // 0 to 2.
        if (index == uiState.value.selectedQualityIndex) return

        _uiState.update { it.copy(selectedQualityIndex = index) }
        inputSettingsUseCases.setTidalQuality(
            productId,
            getQualityOptions(_uiState.value.supportsTidalMax).keys.elementAt(index)
        )
    }

    fun onLogoutClick() {
        // The UI shows the logged-out state straight away. A later emission from observeTidalLogin
        // can set it back. The product is signed out once the app is: while the app is still signed
        // in, the product's change would hand it the tokens again.
        _uiState.update { it.copy(isLoggedIn = false) }
        viewModelScope.launch {
            this@TidalSettingsViewModel.tidalUseCases.logout()
            // authType is read only after tidalUseCases.logout() returns, so it is the value in
            // the state at that moment.
            if (uiState.value.authType == TidalAuthenticationType.OAuth) {
                inputSettingsUseCases.oAuthLogout(productId)
            } else {
                inputSettingsUseCases.logout(productId, ussi)
            }
        }
    }

    //Helpers
    private fun safeQualityIndex(quality: TidalQuality, supportsMax: Boolean): Int {
        // An unknown or unlisted quality falls back to index 0. For example, Max with supportsMax
        // false is not a key, so indexOf gives -1 and the result is 0 (Normal).
        val options = if (supportsMax) tidalMaxMap else nonMaxMap
        val index = options.keys.indexOf(quality)
        return if (index == -1) 0 else index
    }

    private fun getQualityOptions(shouldShowMax: Boolean): Map<TidalQuality, Int> =
        if (shouldShowMax) tidalMaxMap else nonMaxMap

    companion object {
        /**
         * mapOf keeps insertion order, so key order is both the display order and the index order.
         * The two maps share their first three entries, so indices 0 to 2 mean the same quality in
         * either map.
         */
        private val tidalMaxMap = mapOf(
            TidalQuality.Normal to R.string.ui_str_nstream_tidal_max_quality_normal,
            TidalQuality.High to R.string.ui_str_nstream_tidal_max_quality_high,
            TidalQuality.HiFi to R.string.ui_str_nstream_tidal_max_quality_hifi,
            TidalQuality.Max to R.string.ui_str_nstream_tidal_max_quality_max
        )
        private val nonMaxMap = mapOf(
            TidalQuality.Normal to R.string.ui_str_nstream_tidal_max_quality_normal,
            TidalQuality.High to R.string.ui_str_nstream_tidal_max_quality_high,
            TidalQuality.HiFi to R.string.ui_str_nstream_tidal_max_quality_hifi
        )
    }
}
