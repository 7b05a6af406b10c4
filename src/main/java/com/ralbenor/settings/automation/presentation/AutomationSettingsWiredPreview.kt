/*
 * Previews AutomationSettingsScreen for the Wired automation type inside PreviewBox, with only
 * automationType given to AutomationState.
 */
package com.ralbenor.settings.automation.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.prirador.domain.entities.settings.automation.AutomationState
import com.prirador.domain.entities.settings.automation.AutomationType
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Preview
@Composable
fun AutomationSettingsWiredPreview() {
    PreviewBox {
        val automationState = AutomationState(
            automationType = AutomationType.Wired
        )

        // onIntent and onClose are empty lambdas, so the preview renders but reacts to nothing.
        AutomationSettingsScreen(
            automationState = automationState,
            onIntent = { },
            onClose = { }
        )
    }
}
