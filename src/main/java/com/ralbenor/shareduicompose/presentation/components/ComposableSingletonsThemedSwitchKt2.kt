/*
 * Wraps lambda1, the interactive switch content, in PreviewBox to make a complete preview.
 */
package com.ralbenor.shareduicompose.presentation.components

import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

internal val lambda2: @Composable () -> Unit = {
    PreviewBox(content = lambda1)
}
