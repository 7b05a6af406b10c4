/*
 * Holds two preview setups for MiniNowPlayingArtwork as stored composable lambdas: each BoxScope
 * lambda calls the artwork with fixed sample arguments, and its paired no-receiver lambda hands
 * that lambda to PreviewBox as content.
 */
package com.ralbenor.nowplaying.presentation.shared.components.details

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.nowplaying.R
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

object `ComposableSingletons$MiniNowPlayingArtworkKt` {
  internal val `lambda-1`: @Composable BoxScope.() -> Unit =
      {
        MiniNowPlayingArtwork("https://", 0)
      }

  internal val `lambda-2`: @Composable () -> Unit = {
    PreviewBox(content = `lambda-1`)
  }

  /**
   * Uses a drawable resource as the second argument, where lambda-1 passes a plain number.
   */
  internal val `lambda-3`: @Composable BoxScope.() -> Unit =
      {
        MiniNowPlayingArtwork("", R.drawable.now_playing_input_hdmi)
      }

  internal val `lambda-4`: @Composable () -> Unit = {
    PreviewBox(content = `lambda-3`)
  }
}
