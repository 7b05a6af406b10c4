/*
 * Holds an immutable snapshot of a generic input settings page, with isLoading defaulting to true
 * and most per-setting values nullable with null defaults. The three option lists have no
 * defaults, so every construction must supply them.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.input.settings.generic

/**
 * Being a data class, it supports updates through copy() and value-based equality between states.
 */
data class GenericInputSettingsUiState(
        val isLoading: Boolean = true,
        val localizedName: String = "",
        val enabled: Boolean = true,
        val alwaysEnabled: Boolean = false,
        val alias: String? = null,
        val trim: Int? = null,
        val trimValueRange: IntRange = -10..10,
        val delay: Int? = null,
        val delayValueRange: IntRange = 0..50,
        val autoDim: Boolean? = null,
        val selectedInputSensitivityIndex: Int? = null,
        val inputSensitivityOptions: List<Int>,
        val fixedVolume: Boolean? = null,
        val selectedHdmiAutoSwitchingIndex: Int? = null,
        val hdmiAutoSwitchingOptions: List<Int>,
        val hdmiAutoDelay: Boolean? = null,
        val enabledSettingEnabled: Boolean = true,
        val aliasSettingEnabled: Boolean = true,
        val trimSettingEnabled: Boolean = true,
        val cdInsertActionSwitchingOptions: List<Int>,
        val selectedCDInsertActionIndex: Int? = null
)
