/*
 * Renders WirelessSettingsContent inside a PreviewBox with an idle, non-pairable state and
 * callbacks that do nothing, so the layout can be shown without real automation data.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.automation

import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

internal object WirelessSettingsContentLambda10 {
    @Composable
    operator fun invoke() {
        PreviewBox {
            // All lists are empty and preamp is null, so this shows the case with no nodes,
            // renderers, inputs or preamp. Nothing is in progress, and every callback is an empty
            // lambda.
            WirelessSettingsContent(
                uiState = AutomationSettingsUiState(
                    requestInProgress = false,
                    availableNodesList = emptyList(),
                    availableRenderers = emptyList(),
                    availableInputs = emptyList(),
                    preamp = null,
                    pairable = false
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
