/*
 * Picks a Wi-Fi bar drawable for an RSSI value and shows it as an Icon with no content
 * description. The preview renders that icon inside NaimTheme and PreviewBox once for each sample
 * value from the private provider.
 */
package com.ralbenor.wifisetup.ble.ui.connect.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox
import com.ralbenor.wifisetup.R

@Composable
fun WifiSignalIcon(rssi: Int) {
    val idx =
        when {
            // Readings of zero or above get the zero-bar icon, as do readings below -90. Branch
            // order matters because each later check only sees values under the previous
            // threshold; for example, -65 fails the -50 check, passes -70 and gets three bars.
            rssi >= 0 -> R.drawable.baseline_signal_wifi_0_bar_24
            rssi >= -50 -> R.drawable.baseline_signal_wifi_4_bar_24
            rssi >= -70 -> R.drawable.baseline_network_wifi_3_bar_24
            rssi >= -80 -> R.drawable.baseline_network_wifi_2_bar_24
            rssi >= -90 -> R.drawable.baseline_network_wifi_1_bar_24
            else -> R.drawable.baseline_signal_wifi_0_bar_24
        }

    Icon(painter = painterResource(id = idx), contentDescription = null)
}

@Composable
@Preview("WifiSignalIcon")
private fun WifiSignalIconPreview(@PreviewParameter(WifiSignalPreviewParameterProvider::class) rssi: Int) {
    NaimTheme {
        PreviewBox { WifiSignalIcon(rssi) }
    }
}

/**
 * Each sample sits exactly on the threshold of the branch it should hit, so the preview shows one
 * icon per branch.
 */
private class WifiSignalPreviewParameterProvider: CollectionPreviewParameterProvider<Int>(
    listOf(
        0, // no signal
        -50, // excellent
        -70, // good
        -80, // fair
        -90 // bad
    )
)
