/*
 * Preview content that calls ActionButton with false first and two no-op callbacks; the getter
 * builds a fresh lambda on each read.
 */
package com.ralbenor.sleeptimer.compose.composeables

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal val ActionButtonPreviewContent1: @Composable BoxScope.() -> Unit
    get() = {
        ActionButton(false, {}, {})
    }
