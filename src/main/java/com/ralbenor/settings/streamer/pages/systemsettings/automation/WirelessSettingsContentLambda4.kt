/*
 * Shows WirelessSettingsContent wrapped in PreviewBox for the pairable case. Nothing is in
 * progress, there are no nodes, renderers, inputs or preamp, and every callback does nothing.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.automation

import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

internal object WirelessSettingsContentLambda12 {
    @Composable
    operator fun invoke() {
        PreviewBox {
            // pairable = true is the only field that sets this apart from the non-pairable
            // PreviewBox case, so comparing the two isolates what pairing availability changes in
            // the layout.
            WirelessSettingsContent(
                uiState = AutomationSettingsUiState(
                    requestInProgress = false,
                    availableNodesList = emptyList(),
                    availableRenderers = emptyList(),
                    availableInputs = emptyList(),
                    preamp = null,
                    pairable = true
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
}
