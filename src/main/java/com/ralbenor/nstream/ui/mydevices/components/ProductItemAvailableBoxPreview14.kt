/*
 * Renders the default available-product preview inside PreviewBox, whose content lambda must
 * supply BoxScope because ProductItemAvailablePreview13 is a BoxScope extension.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Preview
@Composable
private fun ProductItemAvailableBoxPreview14() {
    PreviewBox { ProductItemAvailablePreview13() }
}
