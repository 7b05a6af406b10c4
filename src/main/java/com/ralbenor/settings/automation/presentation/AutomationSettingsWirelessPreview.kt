/*
 * Previews AutomationSettingsScreen for the Wireless automation type inside PreviewBox, giving
 * only automationType, which sets it apart from the preamp-child preview that uses the same type.
 */
package com.ralbenor.settings.automation.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.prirador.domain.entities.settings.automation.AutomationState
import com.prirador.domain.entities.settings.automation.AutomationType
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Preview
@Composable
fun AutomationSettingsWirelessPreview() {
    PreviewBox {
        val automationState = AutomationState(
            automationType = AutomationType.Wireless
        )

        // The callbacks do nothing, so only the rendered layout matters here.
        AutomationSettingsScreen(
            automationState = automationState,
            onIntent = { },
            onClose = { }
        )
    }
}
