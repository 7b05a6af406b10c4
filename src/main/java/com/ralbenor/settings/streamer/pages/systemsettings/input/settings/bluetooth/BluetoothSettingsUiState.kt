/*
 * Immutable state for a Bluetooth input settings screen. Its derived flags are computed once, at
 * construction, from the connection state, the module type and the version, so copy() recomputes
 * them.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.input.settings.bluetooth

import com.prirador.domain.entities.settings.input.BluetoothConnectionState
import com.prirador.domain.entities.settings.input.BluetoothModuleType
import com.ralbenor.versioncompare.Version

data class BluetoothSettingsUiState(
    val isLoading: Boolean = true,
    val enabled: Boolean = true,
    val localizedName: String = "",
    val alias: String? = null,
    val automaticPairingEnabled: Boolean = false,
    val moduleType: BluetoothModuleType = BluetoothModuleType.External,
    val connectionState: BluetoothConnectionState = BluetoothConnectionState.Idle,
    val enabledSettingEnabled: Boolean = true,
    val aliasSettingEnabled: Boolean = true,
    private val version: Version = Version("0.0.0")
) {
    /**
     * Both Connected and Streaming count as connected.
     */
    val isConnected: Boolean = connectionState == BluetoothConnectionState.Connected || connectionState == BluetoothConnectionState.Streaming
    val showAutomaticPairing: Boolean = moduleType == BluetoothModuleType.External
    val isPairing: Boolean = connectionState == BluetoothConnectionState.PairingMode
    /**
     * Forgetting needs a connection and a version of at least 1.4.0. With the default version
     * 0.0.0, this is false even while connected.
     */
    val canForget: Boolean = isConnected && version.isAtLeast(Version("1.4.0"))
}
