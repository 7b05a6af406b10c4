package com.ralbenor.shareduicompose.presentation.components.buttons

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * Shared styling values for themed buttons.
 */
object ThemedButtonConstants {
    val shape: RoundedCornerShape = RoundedCornerShape(20.dp)
    /**
     * Alpha used when a button is disabled.
     */
    const val disabledOpacity = 0.35f

    /**
     * Minimum height for large buttons.
     */
    val largeHeightMin = 42.dp

    /**
     * Horizontal fill fraction for large buttons.
     */
    const val largeWidthPercent = 0.8f
}
