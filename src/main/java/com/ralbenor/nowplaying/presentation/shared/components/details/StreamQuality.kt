/*
 * Renders a short text label as a badge with a tinted background, centered horizontally in a Row
 * that callers size or place through modifier. Spacing and colors come from composition locals and
 * the text style from MaterialTheme, so the badge takes whatever values the enclosing theme
 * supplies. The preview wraps the badge in NaimTheme for each light-mode value from the provider.
 */
package com.ralbenor.nowplaying.presentation.shared.components.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun StreamQuality(
    modifier: Modifier = Modifier,
    text: String,
) {
    val spacing = LocalSpacing.current
    val specificColors = LocalExtendedColors.current
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // The background comes before the padding, so the tinted area also covers the small
        // horizontal and extra-small vertical insets around the text. The font weight 325 lies
        // between Light (300) and Normal (400).
        Text(
            modifier = Modifier
                .background(color = specificColors.streamQualityBackground)
                .padding(
                    start = spacing.small,
                    top = spacing.extraSmall,
                    end = spacing.small,
                    bottom = spacing.extraSmall
                ),
            text = text,
            color = specificColors.onBackgroundGrey,
            style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight(325))
        )
    }
}

@Preview
@Composable
fun StreamQualityPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(systemIsLightTheme = lightMode) {
        StreamQuality(
            text = "Quality"
        )
    }
}
