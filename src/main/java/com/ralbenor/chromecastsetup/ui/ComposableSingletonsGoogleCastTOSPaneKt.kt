/*
 * Holds composable lambdas that render GoogleCastTOSPane with every callback a no-op; each render
 * is then wrapped in PreviewBox.
 */
package com.ralbenor.chromecastsetup.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

object ComposableSingletonsGoogleCastTOSPaneKt {
    internal val lambda_1: @Composable (BoxScope.() -> Unit) = { GoogleCastTOSPane(isTwoPane = true, onNavClicked = { _ -> }, onUpdatePermission = {}, onDeny = {}) }
    internal val lambda_2: @Composable (() -> Unit) = { PreviewBox(content = lambda_1) }
    /**
     * Same call as lambda_1, but isTwoPane is false, so the single-pane variant is rendered.
     */
    internal val lambda_3: @Composable (BoxScope.() -> Unit) = { GoogleCastTOSPane(isTwoPane = false, onNavClicked = { _ -> }, onUpdatePermission = {}, onDeny = {}) }
    internal val lambda_4: @Composable (() -> Unit) = { PreviewBox(content = lambda_3) }
}
