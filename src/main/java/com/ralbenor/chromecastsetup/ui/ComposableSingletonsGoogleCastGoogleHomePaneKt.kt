/*
 * Holds composable lambdas that render GoogleCastGoogleHomePane with a plain Modifier and no-op
 * callbacks, then wrap each render in PreviewBox as its BoxScope content.
 */
package com.ralbenor.chromecastsetup.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

object ComposableSingletonsGoogleCastGoogleHomePaneKt {
    internal val lambda_1: @Composable (BoxScope.() -> Unit) = { GoogleCastGoogleHomePane(Modifier, true, {}, {}) }
    internal val lambda_2: @Composable (() -> Unit) = { PreviewBox(content = lambda_1) }
    /**
     * Same call as lambda_1, but the second positional argument is false instead of true.
     */
    internal val lambda_3: @Composable (BoxScope.() -> Unit) = { GoogleCastGoogleHomePane(Modifier, false, {}, {}) }
    internal val lambda_4: @Composable (() -> Unit) = { PreviewBox(content = lambda_3) }
}
