/*
 * Defines the content for an interactive ThemedSwitch preview.
 */
package com.ralbenor.shareduicompose.presentation.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/**
 * remember keeps the value across recompositions, starting at true, and onValueChange writes it
 * back so the switch flips when tapped.
 */
internal val lambda1: @Composable BoxScope.() -> Unit = {
    var enabled by remember { mutableStateOf(true) }
    ThemedSwitch(value = enabled, onValueChange = { enabled = it })
}
