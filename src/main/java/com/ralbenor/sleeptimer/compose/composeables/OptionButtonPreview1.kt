/*
 * Registers an IDE preview of OptionButtonPreviewContent1, wrapped in PreviewBox so the option
 * button is drawn alone.
 */
package com.ralbenor.sleeptimer.compose.composeables

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Preview()
@Composable
internal fun OptionButtonPreview1() {
    // The 150 dp square modifier is the same for all four option-button previews, so they render
    // at one comparable size.
    PreviewBox(
        modifier = Modifier.size(150.dp),
        content = OptionButtonPreviewContent1,
    )
}
