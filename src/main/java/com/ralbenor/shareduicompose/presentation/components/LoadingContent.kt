/*
 * Shows an indeterminate circular spinner centred in all the space its parent gives it, with a
 * themed preview.
 */
package com.ralbenor.shareduicompose.presentation.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun LoadingContent() {
    // fillMaxSize lets Center place the spinner in the middle of the parent. This composable takes
    // no modifier, so callers cannot resize or reposition it.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator()
    }
}

@Composable
private fun LoadingContentPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) useLightColors: Boolean
) {
    NaimTheme(systemIsLightTheme = useLightColors) {
        LoadingContent()
    }
}
