package com.ralbenor.wifisetup.ble.ui.connect.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.wifisetup.R

/**
 * Shown in place of the network list when the product found no networks.
 */
@Composable
internal fun EmptyContent(modifier: Modifier = Modifier) {
    Text(
        text = stringResource(R.string.ui_str_ble_wifi_no_networks_found),
        style = MaterialTheme.typography.bodyMedium.copy(textAlign = TextAlign.Center),
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = LocalSpacing.current.large)
    )
}
