/*
 * Holds two fixed renderings of NowPlayingControlIconButton, one enabled and one disabled, each as
 * a BoxScope lambda, plus a no-receiver wrapper for each state that hands the lambda to PreviewBox
 * as its content.
 */
package com.ralbenor.nowplaying.presentation.shared.components.controls

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralbenor.nowplaying.R
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

/**
 * A 40 dp width with aspectRatio(1.0f) gives a 40 by 40 dp square, and the click handler is empty,
 * so tapping does nothing.
 */
internal val nextIconButtonEnabled: @Composable BoxScope.() -> Unit = {
    NowPlayingControlIconButton(
      modifier = Modifier
        .width(40.dp)
        .aspectRatio(1.0f),
      icon = R.drawable.now_playing_shuffle,
      isEnabled = true,
      contentDescription = R.string.ui_str_ac_hint_now_playing_next_button,
      onClick = {
      },
    )
  }

internal val nextIconButtonEnabledPreview: @Composable () -> Unit = {
    PreviewBox(
        content = nextIconButtonEnabled,)
  }

/**
 * Same size, icon, description and empty click handler as nextIconButtonEnabled; only isEnabled is
 * false.
 */
internal val nextIconButtonDisabled: @Composable BoxScope.() -> Unit = {
    NowPlayingControlIconButton(
      modifier = Modifier
        .width(40.dp)
        .aspectRatio(1.0f),
      icon = R.drawable.now_playing_shuffle,
      isEnabled = false,
      contentDescription = R.string.ui_str_ac_hint_now_playing_next_button,
      onClick = {
      },
    )
  }

internal val nextIconButtonDisabledPreview: @Composable () -> Unit = {
    PreviewBox(
        content = nextIconButtonDisabled,)
  }
