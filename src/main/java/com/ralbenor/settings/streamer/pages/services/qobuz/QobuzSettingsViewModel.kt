/*
 * Keeps the Qobuz input settings screen for one product in step with stored settings, access
 * protection and login state, and passes the user's changes back to the settings use cases.
 * Collection starts when the view model is created and lasts as long as its scope. Each emission
 * rebuilds the shared state from all three sources. Each handler updates that state first and then
 * calls the use cases. Turning the input off while logged in goes through a confirmation dialog,
 * and confirming it both disables the input and logs out.
 */
package com.ralbenor.settings.streamer.pages.services.qobuz

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.QobuzLogin
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.settings.input.QobuzQuality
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

class QobuzSettingsViewModel(
    private val productId: ProductId,
    private val ussi: String,
) : ViewModel(), KoinComponent {

    private val inputSettingsUseCases: InputSettingsUseCases = get()
    private val accessUseCases: AccessUseCases = get()
    private val qobuzLogin: QobuzLogin = get()

    /**
     * Built in enum order, so a position in this list is a quality's ordinal. This lets
     * selectedQualityIndex and onQualityChange convert back and forth with ordinal and
     * entries[index].
     */
    private val qualityOptions: List<Int> by lazy {
        QobuzQuality.entries.map { quality ->
            when (quality) {
                QobuzQuality.MP3 -> R.string.ui_str_nstream_qobuz_quality_mp3
                QobuzQuality.CD -> R.string.ui_str_nstream_qobuz_quality_cd
                QobuzQuality.HiRes -> R.string.ui_str_nstream_qobuz_quality_hires
                QobuzQuality.VeryHiRes -> R.string.ui_str_nstream_qobuz_quality_veryhires
            }
        }
    }

    /**
     * The state holds only the quality labels until the first combined emission sets isLoading to
     * false.
     */
    private val _uiState = MutableStateFlow(
        QobuzSettingsUiState(
            qualityOptions = qualityOptions,
        )
    )
    val uiState: StateFlow<QobuzSettingsUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // Waits until each of the three flows has emitted once, then rebuilds the state
            // whenever any of them changes.
            combine(
                inputSettingsUseCases.getQobuzInputDetails(productId),
                accessUseCases.getAccessProtected(productId),
                qobuzLogin.observeCredentials
            ) { qobuzInputDetails, accessProtected, loggedIn ->
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        enabled = qobuzInputDetails.enabled,
                        selectedQualityIndex = qobuzInputDetails.quality.ordinal,
                        isLoggedIn = loggedIn,
                        username = qobuzInputDetails.username.ifEmpty { qobuzLogin.username },
                        enabledSettingEnabled = !accessProtected.inputDisable,
                        // A pending logout prompt is dropped once the input is disabled
                        showLogoutDialog = if (!qobuzInputDetails.enabled) {
                            false
                        } else {
                            it.showLogoutDialog
                        }
                    )
                }
            }.collect()
        }
    }

    fun onEnabledChange(enabled: Boolean) {
        // Repeating the current value does nothing, so setEnabled is not called again.
        if (enabled == uiState.value.enabled) return
        // While logged in, a request to disable only shows the dialog, and enabled stays true
        // until the user confirms.
        if (!enabled && uiState.value.isLoggedIn) {
            _uiState.update { it.copy(showLogoutDialog = true) }
        } else {
            _uiState.update { it.copy(enabled = enabled) }
            inputSettingsUseCases.setEnabled(productId, ussi, enabled)
        }
    }

    fun onLogoutDialogConfirm() {
        _uiState.update { it.copy(enabled = false, showLogoutDialog = false) }
        inputSettingsUseCases.setEnabled(productId, ussi, false)
        onLogoutClick()
    }

    fun onLogoutDialogDismiss() {
        _uiState.update { it.copy(showLogoutDialog = false) }
    }

    fun onQualityChange(index: Int) {
        // The index must be within QobuzQuality.entries; otherwise entries[index] throws
        // IndexOutOfBoundsException.
        if (index == uiState.value.selectedQualityIndex) return
        _uiState.update { it.copy(selectedQualityIndex = index) }
        inputSettingsUseCases.setQobuzQuality(productId, QobuzQuality.entries[index])
    }

    fun onLogoutClick() {
        // This value can change again on a later credentials emission, because the combine sets
        // isLoggedIn from that flow.
        _uiState.update { it.copy(isLoggedIn = false) }
        inputSettingsUseCases.logout(productId, ussi)
        qobuzLogin.logout()
    }

    class Factory(
        private val productId: ProductId,
        private val ussi: String
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The factory passes productId and ussi to the constructor.
            return QobuzSettingsViewModel(productId, ussi) as T
        }
    }
}
