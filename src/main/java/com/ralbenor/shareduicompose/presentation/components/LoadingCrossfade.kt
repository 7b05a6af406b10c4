/*
 * Switches between a loading slot and a loaded slot with a fade animation whenever isLoading
 * changes. A themed preview exercises it with empty content.
 */
package com.ralbenor.shareduicompose.presentation.components

import androidx.compose.animation.Crossfade
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun LoadingCrossfade(
    isLoading: Boolean,
    modifier: Modifier = Modifier,
    loadingContent: @Composable () -> Unit = {},
    loadedContent: @Composable () -> Unit
) {
    // During a transition both branches can be composed at once, so the lambda must use loading,
    // the state being drawn, not isLoading. With the default loadingContent the loading state is
    // blank.
    Crossfade(
        targetState = isLoading,
        modifier = modifier,
        label = "Loading crossfade"
    ) { loading ->
        if (loading) {
            loadingContent()
        } else {
            loadedContent()
        }
    }
}

@Composable
private fun LoadingCrossfadePreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) useLightColors: Boolean
) {
    NaimTheme(systemIsLightTheme = useLightColors) {
        // isLoading follows the light flag, so the light preview shows the loading state and the
        // dark one the loaded state, both empty.
        LoadingCrossfade(
            isLoading = useLightColors,
            loadedContent = {},
        )
    }
}
