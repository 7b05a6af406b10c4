/*
 * Serves image sizes through a static composition local; its default ImageSizes applies wherever
 * no provider sets one.
 */
package com.ralbenor.shareduicompose.presentation.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class ImageSizes(
    val smallIcon: Dp = 24.dp
)

val LocalImageSizes: ProvidableCompositionLocal<ImageSizes> = staticCompositionLocalOf { ImageSizes() }

/**
 * A distinct JVM getter name is needed because this alias's default getter would clash with the
 * one generated for LocalImageSizes.
 */
@get:JvmName("localImageSizesLower")
val localImageSizes get() = LocalImageSizes
