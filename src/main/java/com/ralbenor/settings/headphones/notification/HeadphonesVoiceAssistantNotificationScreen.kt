/*
 * Shows a centered notice about the voice assistant with an OK button pinned near the bottom. The
 * route gets the view model and builds a callback that sets the assistant to the non-local type.
 * It passes that callback and the navigation callback into the stateless screen. Pressing OK runs
 * the setting callback first and navigation second. Because the screen only takes plain lambdas,
 * the preview can render it with no-ops and no view model.
 */
package com.ralbenor.settings.headphones.notification

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.ralbenor.settings.R
import com.ralbenor.shareduicompose.presentation.components.buttons.LargePrimaryButton
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun HeadphonesVoiceAssistantNotificationRoute(
    onNavigate: () -> Unit
) {
    val viewModel = viewModel<HeadphonesVoiceAssistantNotificationViewModel>()
    // Keyed on the view model, so the same lambda survives recomposition and the screen's own
    // remembered click handler is not rebuilt each time. Passing false makes the view model store
    // AMAZON_GOOGLE.
    val toggleLocalVoiceAssistantOff = remember(viewModel) { { viewModel.setLocalVoiceAssistant(false) } }

    HeadphonesVoiceAssistantNotificationScreen(
        onNavigate = onNavigate,
        toggleLocalAssistantOff = toggleLocalVoiceAssistantOff
    )
}

@Composable
fun HeadphonesVoiceAssistantNotificationScreen(
    onNavigate: () -> Unit,
    toggleLocalAssistantOff: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 8.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = R.string.ui_focalui_notification),
            textAlign = TextAlign.Center,
            fontSize = 13.sp
        )

        Spacer(modifier = Modifier.height(30.dp))

        Text(
            textAlign = TextAlign.Center,
            text = stringResource(R.string.ui_focalui_start_assistant_setup_line1),
            fontSize = 13.sp
        )

        Spacer(modifier = Modifier.height(30.dp))

        Text(
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            text = stringResource(R.string.ui_focalui_start_assistant_setup_line2),
            fontSize = 16.sp,
        )

        Spacer(modifier = Modifier.height(30.dp))

        Text(
            textAlign = TextAlign.Center,
            text = stringResource(R.string.ui_focalui_start_assistant_setup_line3),
            fontSize = 13.sp
        )

        Spacer(modifier = Modifier.height(30.dp))

        Text(
            textAlign = TextAlign.Center,
            text = stringResource(R.string.ui_focalui_assistant_setup_completed),
            fontSize = 13.sp
        )

        // Inside the column, weight(1f) takes all leftover height. This pushes the button to the
        // bottom with a fixed 32dp gap below it, however tall the text above is.
        Spacer(modifier = Modifier.weight(1f))

        // Keyed on both callbacks, so a new handler is built only when either one changes.
        val goToLocalAssistantScreen = remember(toggleLocalAssistantOff, onNavigate) {
            {
                // In the route this only launches a coroutine, so navigation below runs without
                // waiting for the setting to be stored.
                toggleLocalAssistantOff()
                onNavigate()
            }
        }
        LargePrimaryButton(R.string.ui_str_nstream_general_ok, goToLocalAssistantScreen)

        Spacer(modifier = Modifier.height(32.dp))
    }
}

@Preview
@Composable
fun HeadphonesVoiceAssistantNotificationScreenPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLight: Boolean
) {
    NaimTheme(systemIsLightTheme = isLight) {
        // Empty lambdas stand in for both callbacks. The provider feeds the isLight values used
        // for each preview.
        HeadphonesVoiceAssistantNotificationScreen(onNavigate = {}, {})
    }
}
