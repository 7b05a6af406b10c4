/*
 * Shows ProgressIndicator with all its default arguments inside PreviewBox as an IDE preview.
 */
package com.ralbenor.shareduicompose.presentation.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Composable
@Preview
private fun ProgressIndicatorPreviews() {
    PreviewBox { ProgressIndicator() }
}
