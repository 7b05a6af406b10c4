/*
 * Preview content that calls ActionButton with true first and two no-op callbacks, the counterpart
 * of ActionButtonPreviewContent1.
 */
package com.ralbenor.sleeptimer.compose.composeables

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal val ActionButtonPreviewContent2: @Composable BoxScope.() -> Unit
    get() = {
        ActionButton(true, {}, {})
    }
