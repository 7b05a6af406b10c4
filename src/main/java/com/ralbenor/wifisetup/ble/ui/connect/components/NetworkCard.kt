/*
 * Renders one scanned Wi-Fi network as a clickable card: a signal icon driven by the RSSI, the
 * SSID filling the remaining width, and a lock icon whenever the encryption is anything other than
 * NONE. Two previews wrap the card in NaimTheme, once for each Boolean the preview parameter
 * provider supplies, to show a secured strong network and an open weak one.
 */
package com.ralbenor.wifisetup.ble.ui.connect.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ralbenor.ble.wifipairing.model.NetworkEncryption
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.wifisetup.R
import com.ralbenor.wifisetup.ble.ui.utils.getSetupCardColors
import com.ralbenor.wifisetup.ble.ui.utils.setupCardShape

/**
 * Stateless; the caller owns the click handling, and the given modifier goes on the Card itself,
 * so caller sizing applies to the whole card.
 */
@Composable
internal fun NetworkCard(
    ssid: String,
    rssi: Int,
    encryption: NetworkEncryption,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Card(
        onClick = onClick,
        modifier = modifier,
        shape = setupCardShape,
        colors = getSetupCardColors(),
    ) {
        // Spacing is read from the LocalSpacing composition local, so the padding follows whatever
        // values the surrounding theme provides.
        val spacing = LocalSpacing.current
        Row(
            modifier = Modifier
                .padding(horizontal = spacing.smallMedium, vertical = spacing.medium)
                .heightIn(min = 48.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            WifiSignalIcon(rssi)
            Spacer(modifier = Modifier.width(12.dp))
            // The weight gives the SSID all the width left after the signal icon and spacer, which
            // pins the lock to the end; a long SSID wraps inside that space instead of pushing the
            // lock out.
            Text(
                text = ssid,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleMedium,
            )
            // Lock icon marks networks that need a password
            if (encryption != NetworkEncryption.NONE) {
                // The content description comes from a string resource, so accessibility services
                // announce the password protection.
                Icon(
                    imageVector = Icons.Outlined.Lock,
                    contentDescription = stringResource(R.string.ui_str_ble_wifi_network_password_protected),
                )
            }
        }
    }
}

@Preview
@Composable
private fun NetworkCardPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean,
) {
    NaimTheme(isLightMode) {
        Box(modifier = Modifier.background(color = MaterialTheme.colorScheme.background)) {
            // A strong signal (-40) with WPA_PSK, so the lock icon is drawn.
            NetworkCard(
                ssid = "Home Wi-Fi Network",
                rssi = -40,
                encryption = NetworkEncryption.WPA_PSK,
                onClick = {},
            )
        }
    }
}

@Preview
@Composable
private fun NetworkCardUnsecuredPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean,
) {
    NaimTheme(isLightMode) {
        Box(modifier = Modifier.background(color = MaterialTheme.colorScheme.background)) {
            // A weak signal (-80) with NONE, so the lock branch is skipped.
            NetworkCard(
                ssid = "Home Wi-Fi Network",
                rssi = -80,
                encryption = NetworkEncryption.NONE,
                onClick = {},
            )
        }
    }
}
