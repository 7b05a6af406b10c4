/*
 * Preview lambdas: lambda2 puts lambda1, the acknowledgements screen with an empty link callback,
 * inside PreviewBox.
 */
package com.ralbenor.settings.common.pages.information.acknowledgements

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

// Preview content for the acknowledgements screen
object ComposableSingletons {
    /**
     * It has a BoxScope receiver so it matches PreviewBox's content parameter.
     */
    private val lambda1: @Composable BoxScope.() -> Unit = {
        AcknowledgementsScreen(
            openApacheLicenceLinkInBrowser = {
            },
        )
    }

    val lambda2: @Composable () -> Unit = {
        PreviewBox(
            content = lambda1,
        )
    }
}
