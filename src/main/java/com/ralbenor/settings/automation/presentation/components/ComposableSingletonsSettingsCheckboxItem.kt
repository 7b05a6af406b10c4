package com.ralbenor.settings.automation.presentation.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.R
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

object ComposableSingletonsSettingsCheckboxItem {
    internal val lambda1: @Composable BoxScope.() -> Unit = @Composable {
        // isChecked is fixed at true and setChecked ignores its argument, so tapping the checkbox
        // never changes the value passed in.
        SettingsCheckboxItem(
            titleResId = R.string.ui_str_nstream_setup_help_loudspeakers,
            isChecked = true,
            setChecked = {}
        )
    }

    internal val lambda2: @Composable () -> Unit = @Composable {
        PreviewBox(content = lambda1)
    }
}
