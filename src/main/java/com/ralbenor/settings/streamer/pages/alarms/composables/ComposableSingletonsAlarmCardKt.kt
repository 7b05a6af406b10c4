/*
 * Holds alarm card preview content as two lambdas, the second passing the first to PreviewBox as
 * its content.
 */
package com.ralbenor.settings.streamer.pages.alarms.composables

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

/**
 * Composable lambdas used by the alarm card preview.
 */
object `ComposableSingletons$AlarmCardKt` {
  /**
   * Uses fixed sample strings, a true flag and empty callbacks, so the card renders without real
   * alarm data.
   */
  internal val lambda_1: @Composable BoxScope.() -> Unit = {
    AlarmCard("08:30", "My Alarm", "Mon, Wed, Fri", true, {}, {})
  }

  internal val lambda_2: @Composable () -> Unit = {
    PreviewBox(content = lambda_1)
  }
}
