/*
 * Drives the screen where a Wi-Fi network is chosen and joined over a Bluetooth LE link to the
 * device at a given address. The stateful overload gets a view model from Koin, keyed by that
 * address, and collects its `uiState`. It turns flag changes into the `onConnectionLost` and
 * `onFinish` callbacks. It then hands the state and the view-model handlers to the stateless
 * overload, which picks the main content and the overlay and dialogs to show. Previews feed fixed
 * states to the stateless overload.
 */
package com.ralbenor.wifisetup.ble.ui.connect

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.ralbenor.ble.compose.BluetoothStateBroadcastReceiver
import com.ralbenor.ble.wifipairing.model.NetworkConnectionStatusType
import com.ralbenor.ble.wifipairing.model.NetworkEncryption
import com.ralbenor.ble.wifipairing.model.NetworkListItem
import com.ralbenor.shareduicompose.presentation.components.LoadingCrossfade
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.wifisetup.ble.ui.connect.components.CurrentNetworkLogin
import com.ralbenor.wifisetup.ble.ui.connect.components.NetworkListColumn
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Stateful entry point: `address` is only used to build the default view model through
 * `parametersOf`, so passing `model` directly makes `address` unused.
 */
@Composable
fun BleWifiConnectScreen(
    address: String,
    model: BleWifiConnectViewModel = koinViewModel { parametersOf(address) },
    onConnectionLost: () -> Unit,
    onFinish: (serialNumber: String) -> Unit,
) {
    // Each new `uiState` emission recomposes this function, and the effects below see the latest
    // values.
    val state by model.uiState.collectAsState()

    // Keyed on the flag, so the effect restarts only when it changes; a change to true (or true on
    // first composition) calls `onConnectionLost`, while a change to false does nothing.
    LaunchedEffect(state.isConnectionLost) {
        if (state.isConnectionLost) {
            onConnectionLost()
        }
    }

    // Both values are keys: if setup completes while `serialNumber` is still null, nothing fires.
    // The effect re-runs once the serial arrives and calls `onFinish` with it.
    LaunchedEffect(state.isWifiSetupComplete, state.serialNumber) {
        state.serialNumber?.let {
            if (state.isWifiSetupComplete) {
                onFinish(it)
            }
        }
    }

    // Any Bluetooth state other than 2 is treated as a lost connection
    BluetoothStateBroadcastReceiver { bluetoothState, _ ->
        if (bluetoothState != 2) {
            // This path does not consult `state.isConnectionLost`, so `onConnectionLost` can be
            // invoked both from here and from the effect above.
            onConnectionLost()
        }
    }

    // Passing method references keeps the overload below free of the view model, which lets the
    // previews drive it with plain states.
    BleWifiConnectScreen(
        state,
        model::onRefreshNetworks,
        model::onConnectToNetwork,
        model::onErrorDismiss,
        model::onSuccessDismiss
    )
}

/**
 * Stateless rendering of one `BleWifiConnectUiState`. The dialogs and the progress overlay are
 * chosen independently of the content branch.
 */
@Composable
fun BleWifiConnectScreen(
    uiState: BleWifiConnectUiState,
    onRefreshNetworks: () -> Unit,
    onConnectToNetwork: (String, String) -> Unit,
    onErrorDismiss: () -> Unit,
    onSuccessDismiss: () -> Unit,
) {
    // `isLoading` is handed to `LoadingCrossfade`, which wraps the choice between the network list
    // and the current-network login.
    LoadingCrossfade(isLoading = uiState.isLoading) {
        val currentNetwork = uiState.deviceNetwork
        // With no network on the device, the user picks from the list. Otherwise only a credential
        // entry for that network is offered, and its `ssid` is supplied as the first argument of
        // `onConnectToNetwork`.
        if (currentNetwork == null) {
            NetworkListColumn(
                list = uiState.networkList,
                refreshing = uiState.isRefreshing,
                onRefreshNetworks = onRefreshNetworks,
                onConnectToNetwork = onConnectToNetwork
            )
        } else {
            CurrentNetworkLogin(
                network = currentNetwork,
                onConnect = {
                    onConnectToNetwork(currentNetwork.ssid, it)
                },
            )
        }
    }

    // Shown only while `isConnecting` is true, with fades on both entry and exit.
    AnimatedVisibility(
        visible = uiState.isConnecting,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        ProgressOverlay()
    }

    // Any non-null resource id shows the error dialog; tapping outside it and tapping OK both
    // route to `onErrorDismiss`.
    uiState.errorMessageResId?.let { messageResId ->
        AlertDialog(
            onDismissRequest = onErrorDismiss,
            confirmButton = {
                TextButton(onClick = onErrorDismiss) {
                    Text(stringResource(Strings.btnOK))
                }
            },
            title = {
                Text(stringResource(Strings.wifiConnectErrorTitle))
            },
            text = {
                Text(stringResource(messageResId))
            }
        )
    }

    // Requiring a null `errorMessageResId` means the success and error dialogs can never be on
    // screen together; a connected status with a pending error shows only the error.
    if (uiState.networkConnectionStatus == NetworkConnectionStatusType.CONNECTED
        && uiState.errorMessageResId == null) {
        AlertDialog(
            onDismissRequest = onSuccessDismiss,
            confirmButton = {
                TextButton(onClick = onSuccessDismiss) {
                    Text(stringResource(Strings.btnOK))
                }
            },
            title = {
                Text(stringResource(Strings.wifiConnectSuccessTitle))
            },
            text = { }
        )
    }
}

/**
 * Shared by the previews: index 0 uses `WPA_PSK` encryption and index 2 uses `NONE`, which is what
 * the "unsecured" preview relies on.
 */
private val previewNetworks by lazy { listOf(
    NetworkListItem("My Network", 2400, -50, NetworkEncryption.WPA_PSK),
    NetworkListItem("Neighbour's Network", 5000, -90, NetworkEncryption.WEP),
    NetworkListItem("Unsecured Network", 5000, -75, NetworkEncryption.NONE)
) }

@Composable
@Preview
@PreviewLightDark
private fun BleWifiConnectScreenLoadingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(lightMode) {
        // Uses the default `BleWifiConnectUiState`, so what this preview shows depends entirely on
        // that class's defaults.
        BleWifiConnectScreen(
            uiState = BleWifiConnectUiState(),
            onRefreshNetworks = {},
            onConnectToNetwork = { _, _ -> },
            onErrorDismiss = { },
            onSuccessDismiss = { }
        )
    }
}

@Composable
@Preview
@PreviewLightDark
private fun BleWifiConnectScreenCurrentNetworkLoginPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(lightMode) {
        // A non-null `deviceNetwork` selects the login branch even though a network list is also
        // supplied.
        BleWifiConnectScreen(
            uiState = BleWifiConnectUiState(
                isRefreshing = false,
                networkList = previewNetworks,
                deviceNetwork = previewNetworks[0],
                networkConnectionStatus = null
            ),
            onRefreshNetworks = {},
            onConnectToNetwork = { _, _ -> },
            onErrorDismiss = { },
            onSuccessDismiss = { }
        )
    }
}

@Composable
@Preview
@PreviewLightDark
private fun BleWifiConnectScreenCurrentNetworkUnsecuredPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(lightMode) {
        // Index 2 is the entry with `NetworkEncryption.NONE`.
        BleWifiConnectScreen(
            uiState = BleWifiConnectUiState(
                isRefreshing = false,
                networkList = previewNetworks,
                deviceNetwork = previewNetworks[2],
                networkConnectionStatus = null
            ),
            onRefreshNetworks = {},
            onConnectToNetwork = { _, _ -> },
            onErrorDismiss = { },
            onSuccessDismiss = { }
        )
    }
}

@Composable
@Preview
@PreviewLightDark
private fun BleWifiConnectScreenNetworkListPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(lightMode) {
        // A null `deviceNetwork` selects the list branch, rendered here with `refreshing` set to
        // true.
        BleWifiConnectScreen(
            uiState = BleWifiConnectUiState(
                isRefreshing = true,
                networkList = previewNetworks,
                deviceNetwork = null,
                networkConnectionStatus = null
            ),
            onRefreshNetworks = {},
            onConnectToNetwork = { _, _ -> },
            onErrorDismiss = { },
            onSuccessDismiss = { }
        )
    }
}

@Composable
@Preview
@PreviewLightDark
private fun BleWifiConnectScreenNoNetworksPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(lightMode) {
        // An empty list in the list branch, with refreshing off.
        BleWifiConnectScreen(
            uiState = BleWifiConnectUiState(
                isRefreshing = false,
                networkList = emptyList(),
                deviceNetwork = null,
                networkConnectionStatus = null
            ),
            onRefreshNetworks = {},
            onConnectToNetwork = { _, _ -> },
            onErrorDismiss = { },
            onSuccessDismiss = { }
        )
    }
}
