/*
 * Shows a dialog that asks the user to confirm joining the Wi-Fi network named by ssid. For
 * encrypted networks it keeps the typed password in remembered state, shows a password field, and
 * enables connecting only once passwordIsValid accepts the input. For open networks it shows a
 * confirmation text instead, and connecting is always enabled. Both the confirm button and the
 * field's done action pass the current input to onConnectToNetwork. Two previews render each
 * variant in the theme.
 */
package com.ralbenor.wifisetup.ble.ui.connect.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.wifisetup.R

@Composable
fun ConnectDialog(
    ssid: String,
    hasEncryption: Boolean,
    onConnectToNetwork: (password: String) -> Unit,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The input survives recomposition through remember but starts empty each time the dialog
    // enters composition. For unencrypted networks it is never edited, so onConnectToNetwork
    // receives an empty string.
    var passwordInput by remember { mutableStateOf("") }
    // This is recomputed on every recomposition from the current input. When hasEncryption is
    // false, validation is skipped and the value is true whatever the input holds.
    val connectButtonEnabled = !hasEncryption || passwordIsValid(passwordInput)

    // Tapping outside the dialog, pressing back, and pressing the return button all call
    // onDismissRequest. The caller must drop the dialog from composition to hide it.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(
                onClick = { onConnectToNetwork(passwordInput) },
                enabled = connectButtonEnabled,
            ) {
                Text(
                    stringResource(R.string.ui_str_ble_wifi_connect_button_text)
                )
            }
        },
        modifier = modifier,
        dismissButton = {
            TextButton(
                onClick = onDismissRequest,
            ) {
                Text(
                    stringResource(R.string.ui_str_ble_wifi_return_button_text)
                )
            }
        },
        title = {
            Text(
                text = stringResource(
                    R.string.ui_str_ble_wifi_connect_to_network,
                    ssid,
                )
            )
        },
        text = {
            if (hasEncryption) {
                // The field's own connect action sends the same current passwordInput as the
                // confirm button, and only when the confirm button is enabled.
                PasswordInput(
                    value = passwordInput,
                    onValueChange = { passwordInput = it },
                    onDone = { if (connectButtonEnabled) onConnectToNetwork(passwordInput) },
                )
            } else {
                // Open networks have no password field, so this confirmation text takes its place.
                Text(
                    text = stringResource(R.string.ui_str_ble_wifi_unsecured_network_confirmation_text)
                )
            }
        }
    )
}

@Composable
private fun ConnectDialogWithEncryptionPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean
) {
    NaimTheme(darkTheme) {
        // Renders the encrypted variant with no-op callbacks, using the theme mode supplied by the
        // parameter provider.
        ConnectDialog(
            ssid = "Network Name",
            hasEncryption = true,
            onConnectToNetwork = {},
            onDismissRequest = {},
        )
    }
}

@Composable
private fun ConnectDialogNoEncryptionPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean
) {
    NaimTheme(darkTheme) {
        // Renders the open-network variant, with the confirmation text and a connect button that
        // is always enabled.
        ConnectDialog(
            ssid = "Network Name",
            hasEncryption = false,
            onConnectToNetwork = {},
            onDismissRequest = {},
        )
    }
}
