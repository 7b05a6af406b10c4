package com.ralbenor.shareduicompose.presentation.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.prirador.domain.entities.appsettings.BrowserViewSize
import com.ralbenor.shareduicompose.presentation.theme.WindowSize
import com.ralbenor.shareduicompose.presentation.theme.rememberWindowSize

/**
 * Calculates the number of grid columns for a browser view based on the browser view size preference,
 * adjusted by window width type.
 */
@Composable
fun gridColumns(browserViewSize: BrowserViewSize): Int {
    // TINY shares SMALL's values and HUGE shares LARGE's values.
    val base = when (browserViewSize) {
        BrowserViewSize.TINY,
        BrowserViewSize.SMALL -> 4
        BrowserViewSize.MEDIUM -> 3
        BrowserViewSize.LARGE,
        BrowserViewSize.HUGE -> 2
    }
    val windowSize = rememberWindowSize()
    // Example: MEDIUM on an Expanded width gives 3 + 2 = 5 columns.
    return when (windowSize.widthType) {
        WindowSize.WindowType.Compact  -> base
        WindowSize.WindowType.Medium   -> base + 1
        WindowSize.WindowType.Expanded -> base + 2
    }
}

/**
 * Calculates the row height for a list view based on the browser view size preference.
 * Grows by 20% on Medium and Expanded window widths.
 */
@Composable
fun listRowHeight(browserViewSize: BrowserViewSize): Dp {
    val base = when (browserViewSize) {
        BrowserViewSize.TINY,
        BrowserViewSize.SMALL -> 50.dp
        BrowserViewSize.MEDIUM -> 70.dp
        BrowserViewSize.LARGE,
        BrowserViewSize.HUGE -> 100.dp
    }
    val windowSize = rememberWindowSize()
    // Example: MEDIUM on a Medium or Expanded width gives 70dp * 1.2 = 84dp.
    return if (windowSize.widthType != WindowSize.WindowType.Compact) base * 1.2f else base
}

/**
 * Returns the next browser view size in the cycle: SMALL -> MEDIUM -> LARGE -> SMALL -> ...
 */
fun nextBrowserViewSize(browserViewSize: BrowserViewSize): BrowserViewSize {
    // TINY and HUGE are never returned, so repeated calls only visit SMALL, MEDIUM and LARGE. A
    // TINY input joins the cycle at MEDIUM.
    return when (browserViewSize) {
        BrowserViewSize.TINY,
        BrowserViewSize.SMALL -> BrowserViewSize.MEDIUM
        BrowserViewSize.MEDIUM -> BrowserViewSize.LARGE
        BrowserViewSize.LARGE,
        BrowserViewSize.HUGE -> BrowserViewSize.SMALL
    }
}
