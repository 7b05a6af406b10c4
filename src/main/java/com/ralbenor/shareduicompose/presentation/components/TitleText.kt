/*
 * Shows one title string in a Box that takes the caller's modifier, using the theme's titleLarge
 * style at normal weight by default, and includes a sample of it wrapped in NaimTheme.
 */
package com.ralbenor.shareduicompose.presentation.components

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun TitleText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = MaterialTheme.typography.titleLarge,
    weight: FontWeight = FontWeight.Normal
) {
    Box(
        modifier = modifier
    ) {
        // The weight is passed on its own, so it takes precedence over any font weight set in
        // style, even when left at its Normal default.
        Text(
            text = text,
            fontWeight = weight,
            style = style
        )
    }
}

@Composable
fun TitleTextPreview() {
    NaimTheme {
        TitleText("Caption Message")
    }
}
