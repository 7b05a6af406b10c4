/*
 * Shows the Bluetooth scan screen for Wi-Fi setup products. The stateful overload gets a view
 * model from Koin, built with the allowed product types, and collects its UI state. It asks the
 * user to turn Bluetooth on and passes adapter state broadcasts back to the model. It then hands
 * the state to a stateless overload. That overload shows an enable-Bluetooth message, a spinner
 * while no beacons are known, or the beacon list whose choice goes to onNavigateToConnect.
 */
package com.ralbenor.wifisetup.ble.ui.scan

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.runtime.collectAsState
import com.prirador.domain.entities.ProductType
import com.ralbenor.ble.compose.BluetoothStateBroadcastReceiver
import com.ralbenor.shareduicompose.presentation.components.LoadingCrossfade
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.wifisetup.R
import com.ralbenor.wifisetup.ble.ui.scan.components.ProductBeaconsList
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun BleWifiProductScanScreen(
    validProductTypes: Set<ProductType>,
    model: BleWifiProductScanViewModel = koinViewModel(parameters = { parametersOf(validProductTypes) }),
    onNavigateToConnect: (String) -> Unit,
) {
    val context = LocalContext.current
    // collectAsState recomposes the screen each time the view model sends a new state, so every
    // branch below follows the latest value.
    val uiState by model.uiState.collectAsState()

    // Ask the user to turn Bluetooth on whenever it is reported as disabled
    LaunchedEffect(uiState.bluetoothEnabled) {
        // The effect is keyed on the flag, so the request runs when the value changes, including
        // an initial false, not on every recomposition.
        if (!uiState.bluetoothEnabled) {
            context.startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
        }
    }
    // Only the new adapter state integer is forwarded. The model updating bluetoothEnabled is what
    // changes the effect key above and switches the branch below.
    BluetoothStateBroadcastReceiver { newState: Int, _ ->
        model.onBluetoothStateChange(newState)
    }

    // Delegates to the stateless overload, which takes plain state and a callback, so previews can
    // render it without a view model.
    BleWifiProductScanScreen(uiState, onNavigateToConnect)
}

@Composable
fun BleWifiProductScanScreen(
    uiState: BleWifiProductScanUiState,
    onNavigateToConnect: (String) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (uiState.bluetoothEnabled) {
            // The empty beacon list is passed as the loading flag, so the spinner stays up until
            // at least one beacon is in the state.
            LoadingCrossfade(
                uiState.beacons.isEmpty(),
                loadingContent = { CircularProgressIndicator() },
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text =
                            stringResource(
                                id = R.string.ui_str_nstream_np800_setup_select_product,
                            ),
                    )
                    Spacer(modifier = Modifier.height(LocalSpacing.current.small))
                    // The navigation callback is handed to the list unchanged, so the string it
                    // receives comes from that component.
                    ProductBeaconsList(uiState.beacons, onNavigateToConnect)
                }
            }
        } else {
            // While Bluetooth is off, no scan results are shown, even if old beacons are still in
            // the state.
            Box(
                modifier = Modifier.padding(LocalSpacing.current.smallMedium).fillMaxSize(),
                contentAlignment = Alignment.TopCenter,
            ) {
                Text(
                    text = stringResource(id = R.string.ui_str_ble_wifi_enable_bluetooth_to_scan_text),
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

//region Preview
@Preview
@Composable
private fun BleWifiProductScanScreenPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) light: Boolean,
) {
    // Each preview renders only the theme with empty content. The boolean parameter picks the
    // light setting.
    NaimTheme(light) {
    }
}

@Preview
@Composable
private fun BleWifiProductScanScreenNoBeaconsPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) light: Boolean,
) {
    NaimTheme(light) {
    }
}

@Preview
@Composable
private fun BleWifiProductScanScreenNoBluetoothPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) light: Boolean,
) {
    NaimTheme(light) {
    }
}

//endregion
