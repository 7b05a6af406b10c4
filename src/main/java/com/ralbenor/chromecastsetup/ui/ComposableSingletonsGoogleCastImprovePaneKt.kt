package com.ralbenor.chromecastsetup.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

object ComposableSingletonsGoogleCastImprovePaneKt {
    /**
     * Passes false positionally where lambda_3 passes true; every callback is a no-op, and
     * onLinkClicked ignores its single argument.
     */
    internal val lambda_1: @Composable (BoxScope.() -> Unit) = { GoogleCastImprovePane(Modifier, false, onLinkClicked = { _ -> }, onYesClicked = {}, onNoClicked = {}) }
    internal val lambda_2: @Composable (() -> Unit) = { PreviewBox(content = lambda_1) }
    internal val lambda_3: @Composable (BoxScope.() -> Unit) = { GoogleCastImprovePane(Modifier, true, onLinkClicked = { _ -> }, onYesClicked = {}, onNoClicked = {}) }
    internal val lambda_4: @Composable (() -> Unit) = { PreviewBox(content = lambda_3) }
}
