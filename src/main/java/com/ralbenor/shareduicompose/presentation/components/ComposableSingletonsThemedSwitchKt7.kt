/*
 * Shows ThemedSwitch off and disabled; the no-op callback means its value never changes.
 */
package com.ralbenor.shareduicompose.presentation.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal val lambda7: @Composable BoxScope.() -> Unit = {
    ThemedSwitch(value = false, onValueChange = {}, enabled = false)
}
