/*
 * Holds reusable composable lambdas for the alarms screen. One is an add icon labelled with a
 * localized string. The other is a preview that renders AlarmsScreen with a finished, empty state
 * inside PreviewBox.
 */
package com.ralbenor.settings.streamer.pages.alarms

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ralbenor.settings.R
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

internal object ComposableSingletonsAlarmsScreenKt {
  internal val `lambda-1`: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Add,
        contentDescription = stringResource(id = R.string.ui_str_nstream_general_add),
    )
  }

  /**
   * All three callbacks do nothing, and the second one ignores its two arguments.
   */
  internal val `lambda-2`: @Composable BoxScope.() -> Unit = {
    AlarmsScreen(
        AlarmsUiState(isLoading = false, alarms = emptyList()),
        {},
        { _, _ -> },
        {},
    )
  }

  internal val `lambda-3`: @Composable () -> Unit = {
    PreviewBox(content = `lambda-2`)
  }
}
