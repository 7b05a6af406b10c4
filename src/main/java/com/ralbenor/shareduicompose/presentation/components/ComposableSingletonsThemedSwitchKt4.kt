/*
 * Wraps lambda3, the fixed off switch, in PreviewBox to make a complete preview.
 */
package com.ralbenor.shareduicompose.presentation.components

import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

internal val lambda4: @Composable () -> Unit = {
    PreviewBox(content = lambda3)
}
