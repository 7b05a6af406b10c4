/*
 * Renders MarqueeText inside PreviewBox as an IDE preview, taking its text style and now-playing
 * text colour from composition locals.
 */
package com.ralbenor.shareduicompose.presentation.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Composable
@Preview
private fun MarqueeTextPreview() {
    // The 100dp width is far narrower than the repeated string needs on one line, so the preview
    // shows how MarqueeText handles text wider than its space.
    PreviewBox(Modifier.padding(12.dp).width(100.dp)) {
        MarqueeText(
            text = "Hello, WorldHello, WorldHello, WorldHello, WorldHello, WorldHello, WorldHello, WorldHello, WorldHello, World",
            style = LocalTextStyle.current,
            color = LocalExtendedColors.current.nowPlayingTextColour,
        )
    }
}
