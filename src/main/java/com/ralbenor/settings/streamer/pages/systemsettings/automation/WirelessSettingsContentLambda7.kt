/*
 * Renders WirelessSettingsContent in a box scope with a preamp already set, two available inputs
 * and preamp discovery still running. There are no nodes or renderers, pairing is off and every
 * action does nothing.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.automation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.prirador.domain.entities.settings.automation.PreampChild

internal object WirelessSettingsContentLambda7 {
    @Composable
    operator fun BoxScope.invoke() {
        // discoveringPreamps is given only here and in the PreviewBox case with the same preamp.
        // The other cases leave it out, so they use whatever default AutomationSettingsUiState
        // gives that field.
        WirelessSettingsContent(
            uiState = AutomationSettingsUiState(
                requestInProgress = false,
                availableNodesList = emptyList(),
                availableRenderers = emptyList(),
                availableInputs = listOf("Preamp 1", "Preamp 2"),
                preamp = PreampChild("MyPreamp:1234", "1.0.2", "5678"),
                pairable = false,
                discoveringPreamps = true
            ),
            onPairWithThisHost = {},
            onSelectPreAmp = {},
            onAskForPreAmp = {},
            onTogglePreampUsage = {},
            onRenameAutomationNode = {},
            onPairWithSelected = {}
        )
    }
}
