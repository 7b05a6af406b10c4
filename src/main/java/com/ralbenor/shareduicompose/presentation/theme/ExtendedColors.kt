/*
 * Bundles named colours into one immutable value that a theme can hand around as a single unit.
 */
package com.ralbenor.shareduicompose.presentation.theme

import androidx.compose.ui.graphics.Color

/**
 * None of the seventeen colours has a default, so every one must be given when an instance is
 * built; copy can then change a few and keep the rest.
 */
data class ExtendedColors(
    val statusBar: Color,
    val onBackgroundGrey: Color,
    val productCardSurface: Color,
    val productCardHeaderSurface: Color,
    val productCardHeaderDivider: Color,
    val myDevicesBackground: Color,
    val chipSelectedTextColour: Color,
    val imageHeaderSemiTrans: Color,
    val nowPlayingBackground: Color,
    val nowPlayingTextColour: Color,
    val blackWhite: Color,
    val moderateGrey: Color,
    val streamQualityBackground: Color,
    val nowPlayingAppBarBackground: Color,
    val nowPlayingFullscreenBackground: Color,
    val nowPlayingFullscreenMainCardBackground: Color,
    val nowPlayingStationMetadataBackground: Color,
)
