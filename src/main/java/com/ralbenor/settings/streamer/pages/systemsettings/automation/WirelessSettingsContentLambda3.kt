/*
 * Renders WirelessSettingsContent directly in the caller's box scope with an idle, empty state
 * where pairable is true and every action is a no-op.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.automation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal object WirelessSettingsContentLambda11 {
    @Composable
    operator fun BoxScope.invoke() {
        // It matches the pairable PreviewBox case field for field but adds no wrapper of its own.
        // The BoxScope receiver is not used by this call.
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
