/*
 * Holds two shared composable values that hand off to WiredSettingsContent objects, so callers
 * reuse one instance each.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.automation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsWiredSettingsContent {
    /**
     * The object's invoke runs inside with, so this lambda's BoxScope receiver is passed through
     * to it.
     */
    internal val lambda1: @Composable BoxScope.() -> Unit = {
        with(WiredSettingsContentLambda1) { invoke() }
    }

    internal val lambda2: @Composable () -> Unit = { WiredSettingsContentLambda2() }
}
