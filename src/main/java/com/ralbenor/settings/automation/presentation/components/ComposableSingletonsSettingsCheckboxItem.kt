package com.ralbenor.settings.automation.presentation.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.R
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

object ComposableSingletonsSettingsCheckboxItem {
    internal val lambda1: @Composable BoxScope.() -> Unit = @Composable {
        // checked is fixed at true and onClick does nothing, so tapping the checkbox
        // never changes the value passed in.
        SettingsCheckboxItem(
            textRes = R.string.ui_str_nstream_setup_help_loudspeakers,
            checked = true,
            onClick = {}
        )
    }

    internal val lambda2: @Composable () -> Unit = @Composable {
        PreviewBox(content = lambda1)
    }
}
