/*
 * Wraps ProductItemAvailablePreview11 in PreviewBox so the IDE preview tool can render it on its
 * own.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Preview
@Composable
private fun ProductItemAvailableBoxPreview12() {
    PreviewBox { ProductItemAvailablePreview11() }
}
