/*
 * Wraps the Material3 Text so a single line that is wider than its space scrolls sideways through
 * basicMarquee instead of being cut off. A nullable color falls back to the style, and a preview
 * shows it inside the app theme.
 */
package com.ralbenor.shareduicompose.presentation.components

import androidx.compose.foundation.basicMarquee
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun MarqueeText(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle,
    textAlign: TextAlign = TextAlign.Unspecified,
    color: Color? = null,
    weight: FontWeight = FontWeight.Normal,
    maxLines: Int = 1
) {
    // A null color becomes Color.Unspecified, so Text takes the color from style and otherwise
    // from the surrounding content color. basicMarquee is chained after the caller's modifier, so
    // size and padding modifiers passed in still apply to the scrolling box.
    Text(
        text = text,
        color = color ?: Color.Unspecified,
        fontWeight = weight,
        textAlign = textAlign,
        maxLines = maxLines,
        style = style,
        modifier = modifier.basicMarquee()
    )
}

@Preview
@Composable
fun MarqueeTextPreview(@PreviewParameter(LightModePreviewParameterProvider::class) isDarkTheme: Boolean) {
    // isDarkTheme comes from LightModePreviewParameterProvider, and the sample sentence is long
    // enough to overflow a narrow preview and show the scrolling.
    NaimTheme(isDarkTheme) {
        MarqueeText(
            text = "A long line of text that scrolls across the screen",
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
