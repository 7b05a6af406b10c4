/*
 * Builds a page-background modifier that reads the theme at composition time. Light mode gets the
 * flat color-scheme background, and any other mode gets the dark gradient brush. A preview shows
 * it in both modes over a blue square.
 */
package com.ralbenor.shareduicompose.presentation.modifiers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ralbenor.shareduicompose.presentation.components.BackgroundBrush
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalUseLightColors
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

internal fun Modifier.pageBackground(): Modifier {
    // composed is needed because CompositionLocals and MaterialTheme can only be read during
    // composition, which a plain Modifier chain cannot do.
    return composed {
        if (LocalUseLightColors.current) {
            background(MaterialTheme.colorScheme.background)
        } else {
            background(BackgroundBrush.darkBackgroundGradient())
        }
    }
}

@Composable
private fun PageBackgroundPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) useLightColors: Boolean
) {
    NaimTheme(
        systemIsLightTheme = useLightColors
    ) {
        Box(
            Modifier
                .background(Color.Blue)
                .pageBackground()
                .size(256.dp)
        )
    }
}
