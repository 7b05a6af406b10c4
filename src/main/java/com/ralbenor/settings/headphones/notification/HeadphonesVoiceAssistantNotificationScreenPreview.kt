/*
 * Shows the voice assistant notification screen in the Compose tooling preview, wrapped in
 * PreviewBox with the page background modifier.
 */
package com.ralbenor.settings.headphones.notification

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.ralbenor.shareduicompose.presentation.modifiers.pageBackground
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Preview
@Composable
fun HeadphonesVoiceAssistantNotificationScreenPreview() {
    PreviewBox(modifier = Modifier.pageBackground()) {
        // Empty lambdas mean navigation and the assistant toggle do nothing here.
        HeadphonesVoiceAssistantNotificationScreen(
            onNavigate = {},
            toggleLocalAssistantOff = {},
        )
    }
}
