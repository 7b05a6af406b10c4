/*
 * Shows one primary button that acts as start or stop depending on whether the timer is active,
 * plus one preview for each state. Both previews are wrapped in the app theme and parameterised by
 * the light-mode provider.
 */
package com.ralbenor.sleeptimer.compose.composeables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.ralbenor.shareduicompose.presentation.components.buttons.PrimaryButton
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.sleeptimer.R

@Composable
fun ActionButton(
    isTimerActive: Boolean,
    onStartPress: () -> Unit,
    onStopPress: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The label and the click handler both come from isTimerActive, so the text and the action
    // always match.
    val buttonTextResId = if (isTimerActive) R.string.ui_str_nstream_stop else R.string.ui_str_nstream_start
    val onClick = if (isTimerActive) onStopPress else onStartPress

    PrimaryButton(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(0.85f)
    ) {
        Text(stringResource(buttonTextResId))
    }
}

@Composable
private fun ActionButtonStartPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightModeEnabled: Boolean
) {
    NaimTheme(isLightModeEnabled) {
        ActionButton(
            isTimerActive = false,
            onStartPress = {},
            onStopPress = {},
        )
    }
}

@Composable
private fun ActionButtonStopPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightModeEnabled: Boolean
) {
    NaimTheme(isLightModeEnabled) {
        // Passing true shows the stop label. The callbacks are empty because presses are not
        // handled in a preview.
        ActionButton(
            isTimerActive = true,
            onStartPress = {},
            onStopPress = {},
        )
    }
}
