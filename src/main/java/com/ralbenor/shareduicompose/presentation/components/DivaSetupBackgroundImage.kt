/*
 * Draws a decorative illustration picked by the theme's light/dark flag, capped at 500dp wide and
 * padded with theme spacing. A private preview renders it inside NaimTheme, taking its light flag
 * from LightModePreviewParameterProvider.
 */
package com.ralbenor.shareduicompose.presentation.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ralbenor.shareduicompose.R
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.LocalUseLightColors
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun DivaSetupBackgroundImage(modifier: Modifier = Modifier) {
    val useLightColors = LocalUseLightColors.current
    // Keyed on the flag, so the drawable id is chosen again only when the theme switches between
    // light and dark.
    val imageResId = remember(useLightColors) {
        if (useLightColors) {
            R.drawable.diva_illustration_light
        } else {
            R.drawable.diva_illustration_dark
        }
    }
    // A null description marks the image as decorative. Fit with TopCenter keeps the whole picture
    // visible and pinned to the top. The width cap comes before fillMaxSize, so on an 800dp-wide
    // parent the image area is 500dp wide, minus the padding. The caller's modifier is chained
    // last, so it adds to the cap and padding rather than replacing them.
    Image(
        painter = painterResource(imageResId),
        contentDescription = null,
        contentScale = ContentScale.Fit,
        alignment = Alignment.TopCenter,
        modifier = Modifier
            .widthIn(max = 500.dp)
            .fillMaxSize()
            .padding(
                horizontal = LocalSpacing.current.xLarge,
                vertical = LocalSpacing.current.smallMedium
            )
            .then(modifier),
    )
}

@Composable
private fun DivaSetupBackgroundImagePreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) useLightColors: Boolean
) {
    NaimTheme(systemIsLightTheme = useLightColors) {
        DivaSetupBackgroundImage()
    }
}
