/*
 * Shows ThemedSwitch off with its default enabled state; the no-op callback means it never
 * toggles.
 */
package com.ralbenor.shareduicompose.presentation.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal val lambda3: @Composable BoxScope.() -> Unit = {
    ThemedSwitch(value = false, onValueChange = {})
}
