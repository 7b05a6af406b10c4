/*
 * Previews StreamQuality with one sample quality string, given full width and 16 dp of padding
 * above and below, inside a PreviewBox.
 */
package com.ralbenor.nowplaying.presentation.shared.components.details

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

object `ComposableSingletons$StreamQualityKt` {
  internal val `lambda-1`: @Composable BoxScope.() -> Unit =
      {
        StreamQuality(Modifier.fillMaxWidth().padding(top = 16.dp, bottom = 16.dp), "MP3 44kHz, 128Kb/s")
      }

  /**
   * Gives PreviewBox a modifier with a fixed 275 dp width, after a zero padding that adds no
   * space.
   */
  internal val `lambda-2`: @Composable () -> Unit = {
    PreviewBox(Modifier.padding(0.dp).width(275.dp), `lambda-1`)
  }
}
