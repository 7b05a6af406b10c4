/*
 * Builds one fixed NowPlayingControlImageButton, enabled and selected, as a BoxScope lambda, and
 * wraps it in PreviewBox for a no-receiver preview.
 */
package com.ralbenor.nowplaying.presentation.shared.components.controls

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.nowplaying.R
import com.ralbenor.shareduicompose.presentation.components.ThemedImageResource
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

/**
 * ThemedImageResource is given the light drawable first and the dark drawable second, and onClick
 * is empty, so tapping does nothing.
 */
internal val nextImageButton: @Composable BoxScope.() -> Unit = {
    NowPlayingControlImageButton(
      iconRes = ThemedImageResource(
        R.drawable.now_playing_mini_next_light,
        R.drawable.now_playing_mini_next_dark,
      ),
      isEnabled = true,
      selected = true,
      contentDescription = R.string.ui_str_ac_hint_now_playing_next_button,
      onClick = {
      },
    )
  }

internal val nextImageButtonPreview: @Composable () -> Unit = {
    PreviewBox(
        content = nextImageButton,)
  }
