/*
 * Renders AutomationSettingsScreen in the IDE preview for the Off automation type, inside
 * PreviewBox, without running the app.
 */
package com.ralbenor.settings.automation.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.prirador.domain.entities.settings.automation.AutomationState
import com.prirador.domain.entities.settings.automation.AutomationType
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Preview
@Composable
fun AutomationSettingsOffPreview() {
    PreviewBox {
        // Every AutomationState property other than automationType keeps its constructor default.
        val automationState = AutomationState(
            automationType = AutomationType.Off
        )

        AutomationSettingsScreen(
            automationState = automationState,
            onIntent = { },
            onClose = { }
        )
    }
}
