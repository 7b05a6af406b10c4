/*
 * Builds a new linear gradient on each call, from darkGradientStart at stop 0 to darkGradientEnd
 * at stop 1. With no offsets given, it runs from the top left to the bottom right of the drawn
 * area.
 */
package com.ralbenor.shareduicompose.presentation.components

import androidx.compose.ui.graphics.Brush
import com.ralbenor.shareduicompose.presentation.theme.darkGradientEnd
import com.ralbenor.shareduicompose.presentation.theme.darkGradientStart

object BackgroundBrush {
    fun darkBackgroundGradient(): Brush {
        val gradientBrush = Brush.linearGradient(
            0f to darkGradientStart,
            1f to darkGradientEnd,
        )
        return gradientBrush
    }
}
