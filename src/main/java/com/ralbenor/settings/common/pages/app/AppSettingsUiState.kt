/*
 * Holds the app settings screen's state in an immutable data class, so any change is made by
 * copying it with new values.
 */
package com.ralbenor.settings.common.pages.app

import androidx.annotation.StringRes
import com.ralbenor.settings.R

/**
 * volumeControlOptions has no default, so every construction must pass it, while isLoading starts
 * as true.
 */
data class AppSettingsUiState(
    val isLoading: Boolean = true,
    val showProductSettings: Boolean = false,

    @StringRes
    val appAppearanceResId: Int = R.string.ui_str_nstream_settings_app_appearance_light,

    val stayConnected: Boolean = false,
    val tapForOptions: Boolean = false,

    val useHardwareVolumeButtons: Boolean = true,
    val showVolumeControlSetting: Boolean = true,
    val volumeControlIndex: Int = 0,
    val volumeControlOptions: List<Int>,

    val showBottomBarVolumeControlSetting: Boolean = true,
    val bottomBarVolumeControl: Boolean = true,

    val appResetComplete: Boolean = false,

    val showUseHardwareVolumeButtonsSetting: Boolean = true
)
