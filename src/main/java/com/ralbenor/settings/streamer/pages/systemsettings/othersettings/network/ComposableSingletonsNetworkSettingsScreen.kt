/*
 * Supplies preview content for the network settings screen. lambda1 draws NetworkSettingsScreen
 * with a fixed non-loading, editing state and sample addresses. lambda2 wraps it in PreviewBox.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.othersettings.network

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

internal val lambda1: @Composable BoxScope.() -> Unit =
    @Composable {
        // All ten callbacks are empty, so taps and edits do nothing. NetworkState keeps its
        // default dhcp = true, so canEdit is false even though isEditing is true.
        NetworkSettingsScreen(
            uiState = NetworkSettingsUiState(
                isLoading = false,
                ipValidationRegex = "".toRegex(),
                isEditing = true,
                sambaSmbV1 = false,
                localNetworkState = NetworkState(
                    ipAddress = "192.168.0.1",
                    netmask = "192.168.0.1",
                    gateway = "192.168.0.1",
                    dns1 = "192.168.0.1",
                    dns2 = "192.168.0.1"
                )), {

        }, {}, {}, {}, {}, {}, {}, {}, {}, {})
    }

internal val lambda2: @Composable () -> Unit =
    @Composable { PreviewBox(content = lambda1) }
