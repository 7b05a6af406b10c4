/*
 * Shows the wired automation screen in the IDE preview inside PreviewBox, fed a default
 * AutomationState and three empty lambdas so its callbacks do nothing.
 */
package com.ralbenor.settings.automation.presentation.variants

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.prirador.domain.entities.settings.automation.AutomationState
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Preview(name = "Wired device")
@Composable
fun AutomationWiredScreenPreview() {
    PreviewBox {
        AutomationWiredScreen(
            AutomationState(),
            {},
            {},
            {},
        )
    }
}
