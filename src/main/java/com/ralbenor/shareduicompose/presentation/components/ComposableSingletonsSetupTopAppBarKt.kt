/*
 * Builds two identical previews, each a PreviewBox wrapping SetupTopAppBar with a no-op back
 * action and empty content; each lambda is stored as a val so it is created once and reused.
 */
package com.ralbenor.shareduicompose.presentation.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

internal object ComposableSingletonsSetupTopAppBarKt {

    internal val lambda1: @Composable () -> Unit = {}

    /**
     * Runs inside PreviewBox's BoxScope and passes lambda1 as the bar's content.
     */
    internal val lambda2: @Composable BoxScope.() -> Unit = {
        SetupTopAppBar(onBack = {}, content = lambda1)
    }

    internal val lambda3: @Composable () -> Unit = {
        PreviewBox(content = lambda2)
    }

    internal val lambda4: @Composable () -> Unit = {}

    internal val lambda5: @Composable BoxScope.() -> Unit = {
        SetupTopAppBar(onBack = {}, content = lambda4)
    }

    internal val lambda6: @Composable () -> Unit = {
        PreviewBox(content = lambda5)
    }
}
