package com.ralbenor.shareduicompose.presentation.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Spacing steps rise from 0 dp to 48 dp; NaimTheme supplies systemTop, the action bar height.
 */
data class Dimensions(
    val default: Dp = 0.dp,
    val extraSmall: Dp = 4.dp,
    val small: Dp = 8.dp,
    val smallMedium: Dp = 12.dp,
    val medium: Dp = 16.dp,
    val largeMedium: Dp = 24.dp,
    val large: Dp = 32.dp,
    val xLarge: Dp = 48.dp,
    val systemTop: Dp = 0.dp,
    val setupButtonBottomOffset: Dp = 32.dp,
    val largeCornerRadius: Dp = 16.dp,
    val mediumCornerRadius: Dp = 8.dp,
    val progressDiameter: Dp = 48.dp,
    val productHeaderHeight: Dp = 48.dp,
) {
    /**
     * Space kept clear for the action bar drawn over the content.
     */
    val actionBarOffset: Dp get() = systemTop
}

/**
 * Outside NaimTheme the defaults apply, with no action bar height.
 */
val LocalSpacing: ProvidableCompositionLocal<Dimensions> = staticCompositionLocalOf { Dimensions() }

@get:JvmName("localSpacingLower")
val localSpacing get() = LocalSpacing
