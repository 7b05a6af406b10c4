/*
 * Shows ThemedSwitch on but disabled; the no-op callback keeps its value fixed.
 */
package com.ralbenor.shareduicompose.presentation.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal val lambda5: @Composable BoxScope.() -> Unit = {
    ThemedSwitch(value = true, onValueChange = {}, enabled = false)
}
