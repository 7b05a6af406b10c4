/*
 * Shows a connect form for the given network: a prompt naming its SSID, a password field when the
 * network is encrypted or a confirmation text when it is open, and a button that passes the
 * password to onConnect. The password lives in saveable state inside the column, and
 * passwordIsValid gates both the keyboard Done action and the button. The two previews render the
 * encrypted and open cases inside the theme.
 */
package com.ralbenor.wifisetup.ble.ui.connect.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.ralbenor.ble.wifipairing.model.NetworkEncryption
import com.ralbenor.ble.wifipairing.model.NetworkListItem
import com.ralbenor.shareduicompose.presentation.components.buttons.PrimaryButton
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.wifisetup.R

@Composable
fun CurrentNetworkLogin(network: NetworkListItem, onConnect: (String) -> Unit) {
    val focusManager = LocalFocusManager.current
    val spacing = LocalSpacing.current

    Column(
        modifier = Modifier
            .padding(horizontal = spacing.smallMedium, vertical = spacing.medium)
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The password starts empty and survives recomposition and configuration changes, so for a
        // secured network the button's initial state depends on passwordIsValid("").
        val password = rememberSaveable { mutableStateOf("") }
        // Any encryption value other than NONE counts as secured, which selects the password
        // branch below.
        val isSecured: Boolean = network.encryption != NetworkEncryption.NONE
        Text(stringResource(
            R.string.ui_str_ble_wifi_connect_to_network,
            network.ssid
        ))

        Spacer(modifier = Modifier.height(LocalSpacing.current.small))

        if (isSecured) {
            // The Done action applies the same passwordIsValid check as the button's enabled flag,
            // so neither path sends a password the check rejects.
            PasswordInput(
                value = password.value,
                onValueChange = { password.value = it },
                modifier = Modifier.fillMaxWidth(),
                onDone = { if (passwordIsValid(password.value)) onConnect(password.value) },
                focusManager = focusManager
            )
        } else {
            Text(
                text = stringResource(R.string.ui_str_ble_wifi_unsecured_network_confirmation_text),
                style = MaterialTheme.typography.bodySmall
            )
        }

        Spacer(modifier = Modifier.height(LocalSpacing.current.smallMedium))

        // For an open network this is always true, so the button stays enabled even though the
        // password field is never shown.
        val isPasswordValid = !isSecured || passwordIsValid(password.value)

        // Open networks connect with an empty password
        PrimaryButton(onClick = {
            focusManager.clearFocus()
            onConnect(if (isSecured) password.value else "")
        }, modifier = Modifier.align(Alignment.End), enabled = isPasswordValid) {
            Text(stringResource(R.string.ui_str_ble_wifi_connect))
        }
    }
}

/**
 * Uses a WPA_PSK network with a no-op callback so the password-field branch is rendered.
 */
@Composable
private fun CurrentNetworkLoginPreview(@PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean) {
    NaimTheme(isLightMode) {
        CurrentNetworkLogin(
            NetworkListItem("Test", 2400, -50, NetworkEncryption.WPA_PSK),
        ) { }
    }
}

/**
 * Uses NONE encryption so the confirmation-text branch and an always-enabled button are rendered.
 */
@Composable
private fun CurrentNetworkLoginUnsecuredPreview(@PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean) {
    NaimTheme(isLightMode) {
        CurrentNetworkLogin(
            NetworkListItem("Test", 2400, -50, NetworkEncryption.NONE),
        ) { }
    }
}
