/*
 * Backs the app settings screen with one StateFlow of AppSettingsUiState, seeded once at
 * construction from stored boolean preferences and from product capability checks. An init
 * coroutine then follows the stored app appearance, filling in its label and clearing the loading
 * flag. Each change handler compares the new value with the current state and returns if they
 * match; otherwise it updates the state first and then writes the preference. A null productId
 * hides every product-specific setting, and Factory passes that id into the constructor.
 */
package com.ralbenor.settings.common.pages.app

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.prirador.domain.db.AppPrefsDataStore
import com.prirador.domain.entities.appsettings.AppAppearance
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.LeoSettingsUseCases
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.ralbenor.settings.R

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class AppSettingsViewModel(private val productId: ProductId?) : ViewModel(), KoinComponent {

    /**
     * The three dependencies are resolved from Koin through KoinComponent.get while the instance
     * is being constructed.
     */
    private val leoSettingsUseCases = get<LeoSettingsUseCases>()
    private val persistentStoreUseCases = get<PersistentStoreUseCases>()
    private val appPrefsDataStore = get<AppPrefsDataStore>()

    /**
     * The volume-buttons preference is read once and used twice, for the segment index and for the
     * bottom-bar check. For example, true gives ON_SCREEN_BUTTONS, whose ordinal is 1, and passes
     * true to hasBottomBarVolumeControl. A null productId short-circuits every product check to
     * false.
     */
    private val _uiState = MutableStateFlow(
        persistentStoreUseCases.get(PersistentStoreUseCases.BooleanPreference.USE_VOLUME_BUTTONS_NOT_SLIDER).let { useVolumeButtons ->
        AppSettingsUiState(
        volumeControlIndex = (if (useVolumeButtons) VolumeControl.ON_SCREEN_BUTTONS else VolumeControl.SLIDER).ordinal,
        showProductSettings = (productId != null),
        stayConnected = persistentStoreUseCases.get(PersistentStoreUseCases.BooleanPreference.STAY_CONNECTED),
        tapForOptions = persistentStoreUseCases.get(PersistentStoreUseCases.BooleanPreference.TAP_TRACK_FOR_OPTIONS),
        useHardwareVolumeButtons = persistentStoreUseCases.get(PersistentStoreUseCases.BooleanPreference.USE_HARDWARE_VOLUME_BUTTONS),
        showVolumeControlSetting = (productId != null && leoSettingsUseCases.isSliderDefaultVolumeControl(productId)),
        volumeControlOptions = VolumeControl.options,
        showBottomBarVolumeControlSetting = productId != null && leoSettingsUseCases.hasBottomBarVolumeControl(productId, useVolumeButtons),
        bottomBarVolumeControl = persistentStoreUseCases.get(PersistentStoreUseCases.BooleanPreference.ALWAYS_SHOW_VOL_CONTROLS),
        showUseHardwareVolumeButtonsSetting = productId != null && !leoSettingsUseCases.isCore(productId)
    ) })
    /**
     * Read-only view of _uiState; every change goes through the handlers below.
     */
    val uiState: StateFlow<AppSettingsUiState> = _uiState.asStateFlow()

    init {
        // The collection runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        // Until the first emission, appAppearanceResId keeps its default value in
        // AppSettingsUiState.
        viewModelScope.launch {
            // Each appearance emission clears resetting, so after onResetApp the isLoading flag
            // stays true until the store emits again.
            appPrefsDataStore.appAppearance.collect { appearance ->
                _uiState.update { state ->
                    state.copy(
                        isLoading = false,
                        appAppearanceResId = appearance.toResId()
                    )
                }
            }
        }
    }

    fun onStayConnectedChange(enabled: Boolean) {
        // This equality check turns repeated calls with the same value into no-ops, so nothing is
        // written to the store.
        if (enabled != uiState.value.stayConnected) {
            _uiState.update { state ->
                state.copy(
                    stayConnected = enabled
                )
            }
            // State is updated before the write, so the UI reflects the change even though the
            // store is written after it.
            persistentStoreUseCases.set(PersistentStoreUseCases.BooleanPreference.STAY_CONNECTED, enabled)
        }
    }

    fun onTapForOptionsChange(enabled: Boolean) {
        if (enabled != uiState.value.tapForOptions) {
            _uiState.update { state ->
                state.copy(
                    tapForOptions = enabled
                )
            }
            persistentStoreUseCases.set(PersistentStoreUseCases.BooleanPreference.TAP_TRACK_FOR_OPTIONS, enabled)
        }
    }

    fun onUseHardwareVolumeButtonsChange(enabled: Boolean) {
        if (enabled != uiState.value.useHardwareVolumeButtons) {
            _uiState.update { state ->
                state.copy(
                    useHardwareVolumeButtons = enabled
                )
            }
            persistentStoreUseCases.set(
                PersistentStoreUseCases.BooleanPreference.USE_HARDWARE_VOLUME_BUTTONS,
                enabled
            )
        }
    }

    fun onUseVolumeControlButtonsChange(index: Int) {
        if (index != uiState.value.volumeControlIndex) {
            // The index must be a valid position in VolumeControl.entries, 0 or 1; any other value
            // throws. For example, index 1 selects ON_SCREEN_BUTTONS and stores true.
            val enabled = when (VolumeControl.entries[index]) {
                VolumeControl.SLIDER -> false
                VolumeControl.ON_SCREEN_BUTTONS -> true
            }
            // The bottom-bar row's visibility depends on the chosen control, so it is recomputed
            // here. showVolumeControlSetting is not recomputed, because it does not depend on the
            // choice.
            _uiState.update { state ->
                state.copy(
                    volumeControlIndex = index,
                    showBottomBarVolumeControlSetting = productId != null && leoSettingsUseCases.hasBottomBarVolumeControl(productId, enabled)
                )
            }
            persistentStoreUseCases.set(
                PersistentStoreUseCases.BooleanPreference.USE_VOLUME_BUTTONS_NOT_SLIDER,
                enabled
            )
        }
    }

    fun onBottomBarVolumeControlChange(enabled: Boolean) {
        if (enabled != uiState.value.bottomBarVolumeControl) {
            _uiState.update { state ->
                state.copy(
                    bottomBarVolumeControl = enabled
                )
            }
            // The notification is posted with the new value before the preference is written.
            leoSettingsUseCases.postAlwaysShowVolControlsNotification(enabled)
            persistentStoreUseCases.set(PersistentStoreUseCases.BooleanPreference.ALWAYS_SHOW_VOL_CONTROLS, enabled)
        }
    }

    fun onClearImageCache() {
        // Touches no UI state.
        leoSettingsUseCases.clearImageCache()
    }

    /**
     * isLoading is raised before the reset call and appResetComplete after it returns; neither is
     * cleared here.
     */
    fun onResetApp() {
        _uiState.update { state ->
            state.copy(
                isLoading = true
            )
        }
        appPrefsDataStore.resetApp()
        _uiState.update { state ->
            state.copy(
                appResetComplete = true
            )
        }
    }

    /**
     * The when is exhaustive, so any new AppAppearance value needs its own string resource branch
     * here.
     */
    private fun AppAppearance.toResId() =
        when (this) {
            AppAppearance.Light -> R.string.ui_str_nstream_settings_app_appearance_light
            AppAppearance.Dark -> R.string.ui_str_nstream_settings_app_appearance_dark
            AppAppearance.Automatic -> R.string.ui_str_nstream_settings_app_appearance_automatic
        }

    /**
     * Ignores modelClass and always builds an AppSettingsViewModel, so it is only usable for that
     * class. Requesting another type fails at the caller's use of the unchecked cast.
     */
    class Factory(private val productId: ProductId?) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>) = AppSettingsViewModel(productId) as T
    }
}
