package com.ralbenor.settings.automation.presentation.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

object ComposableSingletonsSettingsRadioButtonItem {
    internal val lambda1: @Composable BoxScope.() -> Unit = @Composable {
        // selected is fixed at false and the onClick callback is empty, so clicking never
        // changes the value passed in.
        SettingsRadioButtonItem(
            title = "Setting Radio Title",
            onClick = {},
            selected = false,
        )
    }

    internal val lambda2: @Composable () -> Unit = @Composable {
        PreviewBox(content = lambda1)
    }
}
