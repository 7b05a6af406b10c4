/*
 * Previews SegmentedLoadingSpinner inside PreviewBox at a fixed 100dp square size.
 */
package com.ralbenor.shareduicompose.presentation.components

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Composable
@Preview
private fun SegmentedLoadingSpinnerPreview() {
    PreviewBox {
        // Passing indeterminate = false with a fixed progress of 0.5f makes the preview show the
        // non-indeterminate case at one set value.
        SegmentedLoadingSpinner(
            Modifier.size(100.dp),
            indeterminate = false,
            progress = 0.5f,
        )
    }
}
