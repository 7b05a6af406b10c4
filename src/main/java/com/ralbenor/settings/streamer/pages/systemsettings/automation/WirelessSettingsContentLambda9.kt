/*
 * Renders WirelessSettingsContent in the caller's box scope with nothing in progress, empty lists,
 * no preamp and pairing off, with every callback a no-op.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.automation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal object WirelessSettingsContentLambda9 {
    @Composable
    operator fun BoxScope.invoke() {
        // It uses the same state as the non-pairable PreviewBox case but without that wrapper. The
        // BoxScope receiver is not used by this call.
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
