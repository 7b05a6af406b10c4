/*
 * Draws a fixed product icon inside a box scope as a decorative image, with a set width and an end
 * gap taken from the theme spacing.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.automation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ralbenor.settings.R
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing

internal object WirelessSettingsContentLambda1 {
    @Composable
    operator fun BoxScope.invoke() {
        // contentDescription is null, so accessibility services skip the image. The padding comes
        // after the width, so the end gap is taken from inside the 128 dp rather than added to it.
        // For example, if small were 8 dp, the picture would draw in 120 dp.
        Image(
            painter = painterResource(id = R.drawable.ui_product_icon__nac332),
            contentDescription = null,
            modifier = Modifier
                .width(width = 128.dp)
                .padding(end = LocalSpacing.current.small)
        )
    }
}
