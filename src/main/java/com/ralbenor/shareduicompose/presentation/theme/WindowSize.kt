package com.ralbenor.shareduicompose.presentation.theme

import androidx.compose.ui.unit.Dp

data class WindowSize(
    val widthType: WindowType,
    val width: Dp,
    val heightType: WindowType,
    val height: Dp
) {
    /**
     * As a sealed type, a when over these three cases is exhaustive.
     */
    sealed class WindowType {
        data object Compact : WindowType()
        data object Medium : WindowType()
        data object Expanded : WindowType()
    }
}
