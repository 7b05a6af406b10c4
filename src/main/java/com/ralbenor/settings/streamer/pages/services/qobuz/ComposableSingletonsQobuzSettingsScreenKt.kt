/*
 * Keeps two composable lambdas for previewing the Qobuz settings screen: lambda2 draws lambda1
 * inside PreviewBox, and lambda1 fills the screen with fixed sample values and empty callbacks.
 */
package com.ralbenor.settings.streamer.pages.services.qobuz

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.settings.R
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

// Preview content for the Qobuz settings screen, filled with sample state.
internal object ComposableSingletonsQobuzSettingsScreenKt {
    internal val lambda1: @Composable BoxScope.() -> Unit = {
        QobuzSettingsScreen(QobuzSettingsUiState(false, true, 0, listOf(R.string.ui_str_nstream_qobuz_quality_veryhires), true), false, {
            it: Boolean ->
        }, {  }, {  }, {
            it: Int ->
        }, {  }, {  }, {  }, {  })
    }
    internal val lambda2: @Composable () -> Unit = {
        PreviewBox { lambda1() }
    }
}
