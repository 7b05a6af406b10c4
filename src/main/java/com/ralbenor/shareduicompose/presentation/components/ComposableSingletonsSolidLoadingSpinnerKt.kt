/*
 * Holds one preview that draws SolidLoadingSpinner at 100 dp with fixed colours, 2 dp, true and
 * 0.5f.
 */
package com.ralbenor.shareduicompose.presentation.components

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsSolidLoadingSpinnerKt {

    /**
     * The arguments are positional, so reordering SolidLoadingSpinner's parameters would silently
     * change this preview.
     */
    internal val lambda1: @Composable () -> Unit = {
        SolidLoadingSpinner(
            Modifier.size(100.dp),
            Color.White,
            Color(0xFF5F5F5F),
            2.dp,
            true,
            0.5f,
        )
    }
}
