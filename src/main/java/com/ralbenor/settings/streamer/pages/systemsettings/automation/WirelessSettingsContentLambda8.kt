/*
 * Wraps the preamp-discovery case in PreviewBox: a set preamp, two input names, discovery flagged
 * as running and pairing off, with every callback left empty.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.automation

import androidx.compose.runtime.Composable
import com.prirador.domain.entities.settings.automation.PreampChild
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

internal object WirelessSettingsContentLambda8 {
    @Composable
    operator fun invoke() {
        // PreviewBox supplies the surrounding box that the BoxScope variant of this state receives
        // from its caller instead.
        PreviewBox {
            // The state matches the BoxScope variant field for field. The trailing comma after the
            // last argument is allowed in Kotlin and changes nothing.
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
                onPairWithSelected = {},
            )
        }
    }
}
