package com.ralbenor.shareduicompose.presentation.utils

import androidx.compose.ui.layout.ContentScale

/**
 * With FillWidth, height follows width, so tall artwork can overflow a fixed-height container.
 */
object ArtworkDefaults {
    /**
     * Default content scale for artwork images.
     * FillWidth scales the image to fill the container width
     * while maintaining the aspect ratio.
     */
    val contentScale: ContentScale = ContentScale.FillWidth
}
