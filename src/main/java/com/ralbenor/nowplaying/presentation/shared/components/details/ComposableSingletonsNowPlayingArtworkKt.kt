/*
 * Holds three preview setups for NowPlayingArtwork, each a pair of stored lambdas: the BoxScope
 * lambda draws the artwork at a fixed 256 dp size with sample arguments, and the paired lambda
 * places it inside PreviewBox with 40 dp padding.
 */
package com.ralbenor.nowplaying.presentation.shared.components.details

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralbenor.nowplaying.R
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

object `ComposableSingletons$NowPlayingArtworkKt` {
  internal val `lambda-1`: @Composable BoxScope.() -> Unit =
      {
        NowPlayingArtwork("https://", -1, Modifier.size(256.dp))
      }

  internal val `lambda-2`: @Composable () -> Unit = {
    PreviewBox(Modifier.padding(40.dp), `lambda-1`)
  }

  /**
   * Keeps lambda-1's string and size but swaps the second argument for a drawable resource.
   */
  internal val `lambda-3`: @Composable BoxScope.() -> Unit =
      {
        NowPlayingArtwork("https://", R.drawable.now_playing_input_phono, Modifier.size(256.dp))
      }

  internal val `lambda-4`: @Composable () -> Unit = {
    PreviewBox(Modifier.padding(40.dp), `lambda-3`)
  }

  /**
   * Changes the first argument and uses the same drawable as one of the mini artwork previews.
   */
  internal val `lambda-5`: @Composable BoxScope.() -> Unit =
      {
        NowPlayingArtwork("", R.drawable.now_playing_input_hdmi, Modifier.size(256.dp))
      }

  internal val `lambda-6`: @Composable () -> Unit = {
    PreviewBox(Modifier.padding(40.dp), `lambda-5`)
  }
}
