/*
 * Holds the system settings screen state for one product and routes user events into it. The
 * constructor sets the initial visibility flags from capability queries on the settings use cases.
 * The init block then combines access protection, network and power details with the audio and
 * other-settings delegates' states, so the live fields are rewritten on each emission once every
 * source has emitted. Audio and other-settings events go to the delegate that owns that sub-state.
 * Room name and server mode are handled here: the state is updated first and then the matching use
 * case is called. Both delegates run in this view model's scope, so their coroutines end when it
 * is cleared.
 */
package com.ralbenor.settings.streamer.pages.systemsettings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.AccessUseCases
import com.prirador.domain.usecases.LeoSettingsUseCases
import com.prirador.domain.usecases.NetworkUseCases
import com.prirador.domain.usecases.PowerUseCases
import com.ralbenor.settings.streamer.pages.systemsettings.audiosettings.AudioSettingsViewModelDelegate
import com.ralbenor.settings.streamer.pages.systemsettings.othersettings.OtherSettingsViewModelDelegate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SystemSettingsViewModel(
    private val productId: ProductId,
) : ViewModel(), KoinComponent {
    /**
     * The delegates must be declared before _uiState because its initializer reads their current
     * uiState values, and Kotlin runs property initializers in declaration order.
     */
    private val audioSettingsDelegate = AudioSettingsViewModelDelegate(productId, viewModelScope)
    private val otherSettingsDelegate = OtherSettingsViewModelDelegate(productId, viewModelScope)

    /**
     * These are resolved through Koin before _uiState, whose initializer already calls
     * leoSettingsUseCases.
     */
    private val accessUseCases = get<AccessUseCases>()
    private val leoSettingsUseCases = get<LeoSettingsUseCases>()
    private val networkUseCases = get<NetworkUseCases>()
    private val powerUseCases = get<PowerUseCases>()

    /**
     * The show flags are computed only here and are not refreshed by the combine in init, so they
     * stay fixed for the life of the view model.
     */
    private val _uiState = MutableStateFlow(
        value = SystemSettingsUiState(
            showSystemAutomation = leoSettingsUseCases.isStreamer(productId),
            showInputSettings = !leoSettingsUseCases.isCore(productId),
            showOutputSettings = leoSettingsUseCases.hasAudioOuputSettings(productId),
            showManageMusic = leoSettingsUseCases.hasMusicStore(productId),
            showServerMode = leoSettingsUseCases.hasServerMode(productId),
            otherSettingsUiState = otherSettingsDelegate.uiState.value,
            audioSettingsUiState = audioSettingsDelegate.uiState.value,
        )
    )
    val uiState: StateFlow<SystemSettingsUiState> = _uiState.asStateFlow()

    fun onEvent(event: SystemSettingsEvent) {
        // Audio events go to audioSettingsDelegate and motion, display, standby and favourites
        // events go to otherSettingsDelegate. Room name, server mode and the database reset are
        // handled in this class.
        when (event) {
            is SystemSettingsEvent.OnRoomNameChange -> onRoomNameChange(event.value)
            is SystemSettingsEvent.OnMaxVolumeChange -> audioSettingsDelegate.onMaxVolumeChange(event.value)
            is SystemSettingsEvent.OnBalanceChange -> audioSettingsDelegate.onBalanceChange(event.value)
            is SystemSettingsEvent.OnMotionDetectChange -> otherSettingsDelegate.onMotionDetectEnabledChange(event.enabled)
            is SystemSettingsEvent.OnDisplayAutoOffChange -> otherSettingsDelegate.onDisplayAutoOffChange(event.enabled)
            is SystemSettingsEvent.OnAutoStandbyChange -> otherSettingsDelegate.onAutoStandbyChange(event.index)
            // This event is matched by equality rather than with is, so it carries no fields.
            SystemSettingsEvent.OnResetMusicDatabase -> onResetMusicDatabase()
            is SystemSettingsEvent.OnServerModeChange -> onServerModeChange(event.enabled)
            is SystemSettingsEvent.OnVolumeModeChange -> audioSettingsDelegate.onVolumeModeChange(event.index)
            is SystemSettingsEvent.OnHeadphonesMaxVolumeChange -> audioSettingsDelegate.onHeadphonesMaxVolumeChange(
                event.value
            )

            is SystemSettingsEvent.OnLoudnessEnabledChange -> audioSettingsDelegate.onLoudnessChange(event.enabled)
            is SystemSettingsEvent.OnNightModeActiveChange -> audioSettingsDelegate.onNightModeActiveChange(event.value)
            is SystemSettingsEvent.OnShowFavouritesSourceChange -> otherSettingsDelegate.onShowFavouritesSource(event.enabled)
        }
    }

    private fun onRoomNameChange(value: String) {
        // Trimming before the comparison turns "Kitchen " into "Kitchen", so it matches the
        // current name and makes no hostname call.
        val newName = value.trim()
        if (newName == uiState.value.roomName) return
        _uiState.update {
            it.copy(roomName = newName)
        }
        // The network details flow can later overwrite this optimistic roomName with whatever
        // hostname it reports.
        networkUseCases.setHostname(productId, newName)
    }

    private fun onServerModeChange(enabled: Boolean) {
        // If the value is unchanged, no state update or power call happens. A later power details
        // emission can overwrite isServerMode.
        if (enabled == uiState.value.isServerMode) return
        _uiState.update {
            it.copy(isServerMode = enabled)
        }
        powerUseCases.setServerMode(productId, enabled)
    }

    private fun onResetMusicDatabase() {
        leoSettingsUseCases.resetMusicDatabase(productId)
    }

    init {
        // Keep the UI state in sync with access, network, power and the sub-settings states.
        viewModelScope.launch {
            // combine emits nothing until all five flows have produced a value, so until then the
            // constructor values stay in place. showResetDatabase needs a Leo server and system
            // settings that are not access-protected.
            combine(
                accessUseCases.getAccessProtected(productId),
                networkUseCases.getDetailsFlow(productId),
                powerUseCases.getDetailsFlow(productId),
                audioSettingsDelegate.uiState,
                otherSettingsDelegate.uiState,
            ) { accessProtected, networkDetails, powerDetails, audioSettings, otherSettings ->
                _uiState.update { state ->
                    state.copy(
                        isLoading = audioSettings.isLoading || otherSettings.isLoading,
                        roomName = networkDetails.hostname,
                        canEditRoomName = !accessProtected.networkName,
                        isServerMode = powerDetails.isServer,
                        showResetDatabase = leoSettingsUseCases.hasLeoServer(productId) && !accessProtected.system,
                        audioSettingsUiState = audioSettings,
                        otherSettingsUiState = otherSettings,
                    )
                }
            }.collect()
        }
    }

    /**
     * modelClass is ignored, so this factory only works when SystemSettingsViewModel is the class
     * requested.
     */
    class Factory(private val productId: ProductId): ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SystemSettingsViewModel(productId) as T
        }
    }
}
