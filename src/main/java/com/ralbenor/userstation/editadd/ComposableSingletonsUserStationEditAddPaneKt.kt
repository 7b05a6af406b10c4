/*
 * Builds three fixed preview states of UserStationEditAddPane: the default state, a loading state,
 * and a loading state with a LOAD error toast. Each odd-numbered lambda renders the pane with
 * eight no-op callbacks, and the next even-numbered lambda passes that lambda to PreviewBox as its
 * content.
 */
package com.ralbenor.userstation.editadd

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

object `ComposableSingletons$UserStationEditAddPaneKt` {
  internal val `lambda-1` : @Composable BoxScope.() -> Unit = { val state = UserStationEditAddUiState(isSaving = false, userStationId = null) ; UserStationEditAddPane(state, {}, {}, {}, {}, {}, {}, {}, {}) }

  internal val `lambda-2` : @Composable () -> Unit = { PreviewBox(content = `lambda-1`) }

  internal val `lambda-3` : @Composable BoxScope.() -> Unit = { val state = UserStationEditAddUiState(isLoading = true, isSaving = false, userStationId = null) ; UserStationEditAddPane(state, {}, {}, {}, {}, {}, {}, {}, {}) }

  internal val `lambda-4` : @Composable () -> Unit = { PreviewBox(content = `lambda-3`) }

  /**
   * Sets isLoading together with errorToast = ErrorState.LOAD, so this preview shows a load
   * failure while the state is still loading.
   */
  internal val `lambda-5` : @Composable BoxScope.() -> Unit = { val state = UserStationEditAddUiState(isLoading = true, isSaving = false, userStationId = null, errorToast = ErrorState.LOAD) ; UserStationEditAddPane(state, {}, {}, {}, {}, {}, {}, {}, {}) }

  internal val `lambda-6` : @Composable () -> Unit = { PreviewBox(content = `lambda-5`) }
}
