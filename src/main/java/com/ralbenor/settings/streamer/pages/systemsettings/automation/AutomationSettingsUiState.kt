/*
 * Holds the immutable screen state for automation settings. Option lists hold string resource ids
 * or input names, each paired with a selected index, and the wired, wireless and enabled flags are
 * derived from one AutomationType.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.automation

import com.prirador.domain.entities.settings.automation.AutomationType
import com.prirador.domain.entities.settings.automation.PreampChild

data class AutomationSettingsUiState(
    val isLoading: Boolean = true,

    private val connectionType: AutomationType = AutomationType.Off,
    val connectionOptions: List<Int>,
    val selectedConnectionOptionIndex: Int = 0,

    val preampTypeOptions: List<Int>,
    val selectedPreampTypeIndex: Int = 0,

    val inputOptions: List<String> = emptyList(),
    val selectedInputOptionIndex: Int = 0,

    val rc5ModulationToggled: Boolean = true,
    val showRc5ModulationToggle: Boolean = true,

    val isPairing: Boolean = false,

    val connectedPreampDetails: PreampChild? = null,

    val hasWirelessCapability: Boolean = false,

    val showPreampDetails: Boolean = false
) {
    val isWired: Boolean
        get() = connectionType == AutomationType.Wired

    val isWireless: Boolean
        get() = connectionType == AutomationType.Wireless

    /**
     * Both Wired and Wireless count as enabled; only Off does not.
     */
    val automationEnabled: Boolean
        get() = connectionType != AutomationType.Off
}
