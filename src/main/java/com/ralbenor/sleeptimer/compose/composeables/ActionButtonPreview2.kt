/*
 * Registers an IDE preview that draws ActionButtonPreviewContent2 inside the shared PreviewBox
 * with its default sizing.
 */
package com.ralbenor.sleeptimer.compose.composeables

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Preview()
@Composable
internal fun ActionButtonPreview2() {
    PreviewBox(content = ActionButtonPreviewContent2)
}
