/*
 * Wraps the third About preview in PreviewBox, which gives it the BoxScope receiver it needs.
 */
package com.ralbenor.settings.streamer.pages.about

import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

internal val StreamerAboutPreview4: (@Composable (() -> Unit)) = {
        PreviewBox {
            StreamerAboutPreview3()
        }
}
