/*
 * Renders BluetoothSettingsScreen inside PreviewBox with one fixed state: Bluetooth enabled, an
 * integrated module in the Streaming connection state, automatic pairing off, an empty alias and
 * version 1.4.0.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.input.settings.bluetooth

import androidx.compose.runtime.Composable

import com.prirador.domain.entities.settings.input.BluetoothConnectionState
import com.prirador.domain.entities.settings.input.BluetoothModuleType
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox
import com.ralbenor.versioncompare.Version

@Composable
fun BluetoothSettingsScreenPreview() {
    PreviewBox {
        // Every callback is an empty lambda, so interacting with this preview leaves the state
        // unchanged and sends nothing anywhere.
        BluetoothSettingsScreen(
            uiState = BluetoothSettingsUiState(
                enabled = true,
                localizedName = "Bluetooth",
                alias = "",
                automaticPairingEnabled = false,
                moduleType = BluetoothModuleType.Integrated,
                connectionState = BluetoothConnectionState.Streaming,
                version = Version("1.4.0")
            ),
            onEnabledChange = {},
            onAliasChange = {},
            onAutomaticPairingChange = {},
            onClosedPairingChange = {},
            onDropOrRemovePress = {},
            navControllerActivity = {}
        )
    }
}
