/*
 * Five ascending Dp steps from 60.dp to 150.dp, each of which can be overridden by name.
 */
package com.ralbenor.shareduicompose.presentation.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class GridScaling(
    val tiny: Dp = 60.dp,
    val small: Dp = 80.dp,
    val medium: Dp = 105.dp,
    val large: Dp = 130.dp,
    val huge: Dp = 150.dp,
)
