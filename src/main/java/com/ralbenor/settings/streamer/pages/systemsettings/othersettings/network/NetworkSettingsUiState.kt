/*
 * Holds everything the network settings screen renders: loading and editing flags, interface type,
 * SMB v1 option, current addresses, IP validation regex and confirmation-dialog state.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.othersettings.network

import com.prirador.domain.entities.network.NetworkInterfaceType
import com.ralbenor.settings.R
import kotlin.text.Regex

data class NetworkSettingsUiState(
    val isLoading: Boolean = true,
    val isEditing: Boolean = false,
    val networkInterfaceType: NetworkInterfaceType = NetworkInterfaceType.Wireless,
    val sambaSmbV1: Boolean? = null,
    val localNetworkState: NetworkState = NetworkState(),
    val ipValidationRegex: Regex,
    val showConfirmationDialog: Boolean = false,
    val dialogBodyTextResId: Int = R.string.ui_str_nstream_setup_network_settings_change,
    val settingsUpdateComplete: Boolean = false,
) {
    /**
     * Set once at construction from localNetworkState, and copy() recomputes it; editing is
     * allowed only when DHCP is off.
     */
    val canEdit = !localNetworkState.dhcp
}
