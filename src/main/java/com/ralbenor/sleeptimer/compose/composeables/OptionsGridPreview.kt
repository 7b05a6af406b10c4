/*
 * Registers an IDE preview that draws OptionsGridPreviewContent inside the shared PreviewBox with
 * its default sizing.
 */
package com.ralbenor.sleeptimer.compose.composeables

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Composable
@Preview
internal fun OptionsGridPreview() {
    PreviewBox(content = OptionsGridPreviewContent)
}
