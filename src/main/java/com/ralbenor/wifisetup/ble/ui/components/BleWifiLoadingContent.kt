/*
 * Shows a full-area loading state. A Box fills the space it is given and centers a Column that
 * stacks a circular spinner, a theme-sized gap and a grey message line. The preview renders it
 * inside the app theme with no message.
 */
package com.ralbenor.wifisetup.ble.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun BleWifiLoadingContent(
    modifier: Modifier = Modifier,
    message: String = "",
) {
    // fillMaxSize is chained after the caller's modifier, so the box always claims all available
    // space, and Center keeps the column in the middle of it.
    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator()
            Spacer(modifier = Modifier.height(LocalSpacing.current.medium))
            // With the default empty message the Text still composes, so the spacer gap stays
            // below the spinner even when nothing is written.
            Text(
                text = message,
                color = LocalExtendedColors.current.onBackgroundGrey
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun BleWifiLoadingContentPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isDarkTheme: Boolean,
) {
    // No message is passed here, so the preview shows only the spinner and the empty text line.
    NaimTheme(isDarkTheme) {
        BleWifiLoadingContent()
    }
}
