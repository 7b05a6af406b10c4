/*
 * Sorts the screen's width and height into compact, medium or expanded classes from the current
 * configuration, and separately flags phone layouts by smallest width. rememberWindowSize caches
 * its result per configuration object.
 */
package com.ralbenor.shareduicompose.presentation.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class WindowSize(
    val widthType: WindowType,
    val width: Dp,
    val heightType: WindowType,
    val height: Dp
) {
    sealed class WindowType {
        data object Compact : WindowType()
        data object Medium : WindowType()
        data object Expanded : WindowType()
    }
}

@Composable
fun rememberWindowSize(): WindowSize {
    val configuration = LocalConfiguration.current
    return remember(configuration) {
        val sw = configuration.screenWidthDp
        val sh = configuration.screenHeightDp
        // Bounds are strict, so a width of 600 dp is Medium and 840 dp is Expanded. A 700×400 dp
        // screen gives Medium width and Compact height.
        WindowSize(
            widthType = when {
                sw < 600  -> WindowSize.WindowType.Compact
                sw < 840  -> WindowSize.WindowType.Medium
                else      -> WindowSize.WindowType.Expanded
            },
            width = sw.dp,
            heightType = when {
                sh < 480  -> WindowSize.WindowType.Compact
                sh < 900  -> WindowSize.WindowType.Medium
                else      -> WindowSize.WindowType.Expanded
            },
            height = sh.dp
        )
    }
}

/**
 * This uses the smallest width, so an 800×360 dp landscape phone counts as a phone even though its
 * width class is Medium.
 */
@Composable
fun isPhoneLayout(): Boolean =
    LocalConfiguration.current.smallestScreenWidthDp < 600
