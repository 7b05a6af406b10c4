/*
 * Wraps the first About preview in PreviewBox, whose content lambda supplies the BoxScope receiver
 * that preview needs.
 */
package com.ralbenor.settings.streamer.pages.about

import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

internal val StreamerAboutPreview2: (@Composable (() -> Unit)) = {
        PreviewBox {
            StreamerAboutPreview1()
        }
}
