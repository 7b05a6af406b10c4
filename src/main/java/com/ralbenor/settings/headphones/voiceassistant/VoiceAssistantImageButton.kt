/*
 * Draws a clickable voice assistant tile: an image loaded by Coil from a resource id, then either
 * the title or a fixed gap, tinted with the outline colour when selected.
 */
package com.ralbenor.settings.headphones.voiceassistant

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

@Composable
fun VoiceAssistantImageButton(
    title: String,
    image: Int,
    modifier: Modifier = Modifier,
    showTitle: Boolean = false,
    selected: Boolean = false,
    onClick: () -> Unit
) {
    // The selection tint is chained after the caller's modifier, so any caller padding surrounds
    // the tint.
    Column(
        modifier = modifier
            .then(
                if (selected) Modifier.background(
                    color = MaterialTheme.colorScheme.outline
                ) else Modifier
            )
            .clickable { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The image is square and at least 48 dp wide; the title becomes its content description
        // only when hidden, so it isn't announced twice.
        AsyncImage(
            modifier = Modifier
                .aspectRatio(1f)
                .defaultMinSize(minWidth = 48.dp),
            model = image,
            contentDescription = if (showTitle) null else title,
            contentScale = ContentScale.Inside
        )
        if (showTitle) {
            Text(text = title)
        } else {
            // A 20 dp spacer takes the hidden title's place beneath the image.
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}
