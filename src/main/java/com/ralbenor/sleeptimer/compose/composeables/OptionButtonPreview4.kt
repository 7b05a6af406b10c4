/*
 * Registers an IDE preview of OptionButtonPreviewContent4, wrapped in PreviewBox so the option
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
internal fun OptionButtonPreview4() {
    // Uses the same 150 dp square as the other option-button previews, so only the content differs
    // between them.
    PreviewBox(
        modifier = Modifier.size(150.dp),
        content = OptionButtonPreviewContent4,
    )
}
