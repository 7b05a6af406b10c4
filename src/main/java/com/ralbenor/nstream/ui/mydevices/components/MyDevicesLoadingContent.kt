/*
 * Full-screen loading state: a circular spinner stacked above a grey status message from string
 * resources, centred on the page background.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.res.stringResource
import com.ralbenor.nstream.R
import com.ralbenor.shareduicompose.presentation.modifiers.pageBackground
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing

@Composable
fun MyDevicesLoadingContent() {
    // The Box fills the available space and centres its one child, so the spinner group sits
    // mid-page.
    Box(
        modifier = Modifier
            .pageBackground()
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Arrangement.Top only stacks children within the Column's wrapped height; vertical
        // centring comes from the Box.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator()
            // The gap comes from the theme's LocalSpacing rather than a fixed dp value.
            Spacer(Modifier.height(LocalSpacing.current.small))
            Text(
                text = stringResource(R.string.ui_str_nstream_rooms_label_finding_devices),
                color = LocalExtendedColors.current.onBackgroundGrey
            )
        }
    }
}
