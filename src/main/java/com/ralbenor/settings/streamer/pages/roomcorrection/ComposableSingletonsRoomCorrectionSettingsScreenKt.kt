/*
 * Holds room correction screen preview content as two lambdas; the second hands the first, a
 * BoxScope lambda, to PreviewBox.
 */
package com.ralbenor.settings.streamer.pages.roomcorrection

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

/**
 * Composable lambdas used by the room correction settings screen preview.
 */
object `ComposableSingletons$RoomCorrectionSettingsScreenKt` {
  /**
   * Both navigation callbacks are empty, so tapping either setting in the preview does nothing.
   */
  internal val lambda_1: @Composable BoxScope.() -> Unit = {
    RoomCorrectionSettingsScreen({}, {})
  }

  internal val lambda_2: @Composable () -> Unit = {
    PreviewBox(content = lambda_1)
  }
}
