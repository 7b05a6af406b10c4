/*
 * Holds fixed composable lambdas that show LargeButton with sample text and an empty click handler
 * inside PreviewBox.
 */
package com.ralbenor.settings.automation.presentation.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

object ComposableSingletonsLargeButton {
    internal val lambda1: @Composable BoxScope.() -> Unit = @Composable {
        LargeButton(
            "Hello from the other side!",
            {}
        )
    }

    /**
     * Passes lambda1 as PreviewBox content, which must accept a BoxScope receiver.
     */
    internal val lambda2: @Composable () -> Unit = @Composable {
        PreviewBox(content = lambda1)
    }
}
