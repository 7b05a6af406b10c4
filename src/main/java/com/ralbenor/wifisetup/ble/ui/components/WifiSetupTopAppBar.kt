/*
 * Builds a top bar for the setup screens that has no title and only a close button in the
 * navigation slot, over a transparent container. Taps on the button go straight to the caller's
 * onClosePressed callback. The preview shows the bar in the theme with a no-op callback.
 */
package com.ralbenor.wifisetup.ble.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun WifiSetupTopAppBar(
    onClosePressed: () -> Unit
) {
    // The title slot is an empty lambda, so the navigation slot holds the bar's only visible
    // content.
    TopAppBar(
        title = { },
        navigationIcon = {
            Column(horizontalAlignment = Alignment.Start) {
                // The button has no behaviour of its own. Whatever closing means is decided by the
                // onClosePressed lambda the screen supplies.
                IconButton(onClick = onClosePressed) {
                    // The icon is drawn at 40dp. The contentDescription "close" is what
                    // accessibility services announce for the button.
                    Icon(
                        modifier = Modifier.size(40.dp),
                        imageVector = Icons.Filled.Close,
                        contentDescription = "close"
                    )
                }
                // The Column stacks this 8dp spacer under the button, which adds empty space below
                // the icon inside the navigation slot.
                Spacer(Modifier.height(8.dp))
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.Transparent
        )
    )
}

@Preview(showBackground = true)
@Composable
private fun WifiSetupTopAppBarPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isDarkTheme: Boolean,
) {
    NaimTheme(isDarkTheme) {
        // An empty lambda is passed, so tapping close in the preview does nothing.
        WifiSetupTopAppBar(
            {}
        )
    }
}
