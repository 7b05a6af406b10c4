package com.ralbenor.shareduicompose.presentation.components

import androidx.compose.ui.tooling.preview.Preview

/**
 * A preview drawn on the default background.
 */
@Preview(showBackground = true)
annotation class PreviewWithBackground
