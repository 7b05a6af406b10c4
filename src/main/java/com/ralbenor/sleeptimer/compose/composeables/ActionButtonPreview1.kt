/*
 * Registers an IDE preview that draws ActionButtonPreviewContent1 inside the shared PreviewBox
 * with its default sizing.
 */
package com.ralbenor.sleeptimer.compose.composeables

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Preview()
@Composable
internal fun ActionButtonPreview1() {
    PreviewBox(content = ActionButtonPreviewContent1)
}
