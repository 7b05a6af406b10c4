package com.ralbenor.settings.streamer.pages.services.tidal

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.settings.R
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

/**
 * Each lambda is created once, when the object initialises, and is shared by every caller.
 */
internal object ComposableSingletons {
  // Preview content: a loaded, enabled state offering a single HiFi quality option, with no-op callbacks
  val lambda1: @Composable (BoxScope.() -> Unit) = {
    val state = TidalSettingsUiState(isLoading = false, enabled = true, selectedQualityIndex = 0, qualityOptions = listOf(R.string.ui_str_nstream_tidal_max_quality_hifi), isLoggedIn = false)
    TidalSettingsScreen(state, true, {}, {}, {}, {}, {}, {}, {}, {})
  }
  /**
   * PreviewBox's content block supplies the BoxScope receiver that lambda1 requires.
   */
  val lambda2: @Composable (() -> Unit) = {
    PreviewBox { lambda1() }
  }
}
