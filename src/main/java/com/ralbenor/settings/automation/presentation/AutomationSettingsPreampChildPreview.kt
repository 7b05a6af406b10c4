/*
 * Previews AutomationSettingsScreen for the Wireless automation type with a PreampChild present,
 * so the screen's handling of an attached child device can be checked in the IDE.
 */
package com.ralbenor.settings.automation.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.prirador.domain.entities.settings.automation.AutomationState
import com.prirador.domain.entities.settings.automation.AutomationType
import com.prirador.domain.entities.settings.automation.PreampChild
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Preview
@Composable
fun AutomationSettingsPreampChildPreview() {
    PreviewBox {
        // Unlike the plain Wireless preview, this state also fills preampChild with fixed name,
        // firmware and MAC values.
        val automationState = AutomationState(
            automationType = AutomationType.Wireless,
            preampChild = PreampChild(
                name = "Preamp child",
                firmwareVersion = "1.2.3",
                macAddress = "12345678",
            )
        )

        AutomationSettingsScreen(
            automationState = automationState,
            onIntent = { },
            onClose = { }
        )
    }
}
