/*
 * Wraps preview content in a Box painted with the theme's background color. The background comes
 * before the caller's modifier, so it also covers any padding the caller adds.
 */
package com.ralbenor.shareduicompose.presentation.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun PreviewBox(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    Box(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .then(modifier),
        content = content
    )
}
