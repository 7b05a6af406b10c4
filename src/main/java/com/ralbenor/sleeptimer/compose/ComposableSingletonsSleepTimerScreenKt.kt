/*
 * Preview content: lambda2 places lambda1 inside PreviewBox, and lambda1 draws SleepTimerScreen
 * from a fixed state.
 */
package com.ralbenor.sleeptimer.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

object ComposableSingletonsSleepTimerScreenKt {
  
  /**
   * Only isLoading is overridden, so the other fields keep their defaults, such as timer text
   * "30:00" and option index 3, and every callback does nothing.
   */
  internal val lambda1: @Composable BoxScope.() -> Unit = {
    val uiState = SleepTimerUiState(isLoading = false)
    SleepTimerScreen(
      uiState = uiState,
      defaultValueChanged = {},
      startSleepTimer = {},
      cancelSleepTimer = {},
      goBack = {}
    )
  }
  
  internal val lambda2: @Composable () -> Unit = {
    PreviewBox(content = lambda1)
  }
}
