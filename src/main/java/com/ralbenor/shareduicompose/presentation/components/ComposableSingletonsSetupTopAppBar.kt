/*
 * Previews SetupTopAppBar inside PreviewBox, passing an empty lambda as its first argument so that
 * callback does nothing here.
 */
package com.ralbenor.shareduicompose.presentation.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Composable
@Preview
private fun SetupTopAppBarPreview() {
    PreviewBox { SetupTopAppBar({}) }
}
