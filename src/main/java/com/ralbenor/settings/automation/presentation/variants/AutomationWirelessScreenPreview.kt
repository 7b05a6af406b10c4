/*
 * Supplies two IDE previews of the wireless automation screen, each wrapped in PreviewBox: one
 * built from a default AutomationState and one whose state also sets a PreampChild.
 */
package com.ralbenor.settings.automation.presentation.variants

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.prirador.domain.entities.settings.automation.AutomationState
import com.prirador.domain.entities.settings.automation.PreampChild
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Preview(name = "Wireless device")
@Composable
fun AutomationWirelessScreenPreview() {
    PreviewBox {
        // Each of the three trailing arguments is an empty lambda, so any callback the screen
        // fires while previewed does nothing.
        AutomationWirelessScreen(
            AutomationState(),
            {},
            {},
            {},
        )
    }
}

@Preview("Preamp attached to Nait")
@Composable
fun AutomationWirelessScreenWithPreampChildPreview() {
    PreviewBox {
        // Same screen with child set, so it is shown with a preamp child present; the three
        // strings are fixed samples.
        AutomationWirelessScreen(
            AutomationState(
                child = PreampChild(
                    "Preamp child",
                    "1.2.3",
                    "12345678"
                )
            ),
            {},
            {},
            {},
        )
    }
}
