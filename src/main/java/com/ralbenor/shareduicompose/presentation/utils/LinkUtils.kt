package com.ralbenor.shareduicompose.presentation.utils

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

/**
 * Composable function to get a TextStyle suitable for links
 */
@Composable
fun linkTextStyle(): TextStyle {
    // Starts from bodyMedium, so size and font family follow the theme. Only colour, weight and
    // underline are overridden.
    return MaterialTheme.typography.bodyMedium.copy(
        color = MaterialTheme.colorScheme.tertiary,
        fontWeight = FontWeight.Medium,
        textDecoration = TextDecoration.Underline
    )
}

/**
 * Composable function to get a SpanStyle suitable for inline link text
 */
@Composable
fun linkSpanStyle(): SpanStyle {
    // Uses the same colour, weight and underline as linkTextStyle but sets no size, so the link
    // keeps the surrounding text's size.
    return SpanStyle(
        color = MaterialTheme.colorScheme.tertiary,
        fontWeight = FontWeight.Medium,
        textDecoration = TextDecoration.Underline
    )
}

/**
 * Returns a SpanStyle suitable for inline link text with custom color
 */
fun linkSpanStyle(linkColor: Color): SpanStyle {
    // Not composable, so it can be called where MaterialTheme cannot be read.
    return SpanStyle(
        color = linkColor,
        fontWeight = FontWeight.Medium,
        textDecoration = TextDecoration.Underline
    )
}
