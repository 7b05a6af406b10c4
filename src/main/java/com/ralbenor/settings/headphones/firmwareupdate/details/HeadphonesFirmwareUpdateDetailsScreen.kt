/*
 * Shows the details of an available headphone firmware update and lets the user continue to
 * installation. The route composable gets a view model built by a factory for the given voice
 * assistant type, collects its state and passes each snapshot to the stateless screen. The screen
 * only reads that state and reports navigation through a string route callback. Each labelled
 * detail line goes through a private row helper, and a preview renders the screen from fixed
 * sample state without any view model.
 */
package com.ralbenor.settings.headphones.firmwareupdate.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.prirador.domain.entities.focal.VoiceAssistantType
import com.ralbenor.settings.R
import com.ralbenor.shareduicompose.presentation.components.buttons.LargePrimaryButton
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun HeadphonesFirmwareUpdateDetailsRoute(
    type: VoiceAssistantType = VoiceAssistantType.GOOGLE,
    onNavigateToRoute: (String) -> Unit
) {
    // When no key is given, viewModel returns a model already held by the current
    // ViewModelStoreOwner, so the factory and its type only matter the first time; a different
    // type on a later recomposition does not build a new model.
    val model: HeadphonesFirmwareDetailsViewModel = viewModel(
        factory = HeadphonesFirmwareDetailsViewModel.Factory(type)
    )
    // Reading the collected value here means every new state recomposes this route and hands a
    // complete snapshot to the screen, which keeps no state of its own.
    val state = model.state.collectAsState().value
    HeadphonesFirmwareUpdateDetailsScreen(state, onNavigateToRoute)
}

@Composable
fun HeadphonesFirmwareUpdateDetailsScreen(
    state: HeadphonesFirmwareDetailsState,
    onNavigateToRoute: (String) -> Unit
) {
    val dimensions = LocalSpacing.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // This column takes 90% of the full width, and the nested column below takes 90% of that,
        // so the detail rows span 0.9 × 0.9 = 81% of the screen width.
        Column(
            modifier = Modifier.fillMaxWidth(0.9f),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // The image is loaded asynchronously from whatever the state holds as imageRes; a null
            // content description makes accessibility services skip it as decorative.
            AsyncImage(
                model = state.imageRes,
                contentDescription = null,
                modifier = Modifier.height(100.dp).aspectRatio(1f)
            )
            Spacer(Modifier.height(20.dp))
            Text(
                text = state.deviceName,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.ui_focalui_firmware_disconnect_msg),
                fontSize = 13.sp
            )
            Spacer(Modifier.height(30.dp))
            Column(
                modifier = Modifier.fillMaxWidth(0.9f),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = stringResource(R.string.ui_str_nstream_firmware_label_update_available_lower),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(22.dp))
                UpdateDetailsRow(
                    title = R.string.ui_focalui_details_installed_version,
                    description = state.currentVersion
                )
                UpdateDetailsRow(
                    title = R.string.ui_focalui_details_release_type,
                    description = state.releaseType
                )
                UpdateDetailsRow(
                    title = R.string.ui_focalui_details_available_version,
                    description = state.releaseVersion
                )
                UpdateDetailsRow(
                    title = R.string.ui_focalui_details_release_date,
                    description = state.releaseDate
                )
                // assistantType is a string resource id that is resolved only when this row is
                // shown, so it has to be a valid id whenever the flag is true.
                if (state.showVoiceAssistantRow) {
                    UpdateDetailsRow(
                        title = R.string.ui_focalui_headphone_settings_assistant,
                        description = stringResource(state.assistantType)
                    )
                }
            }
            Spacer(Modifier.height(32.dp))
            Text(
                text = state.releaseDetails,
                fontSize = 13.sp
            )
        }
        // A weighted spacer in the outer column takes the height left after the content, which
        // pushes the button towards the bottom of the space the parent allows.
        Spacer(Modifier.weight(1f))
        // The route is passed as the literal "firmwareUpdate", so the caller's navigation has to
        // recognise exactly that string.
        LargePrimaryButton(
            textId = R.string.ui_focalui_installfirmware_continue,
            onClick = { onNavigateToRoute("firmwareUpdate") }
        )
        Spacer(modifier = Modifier.height(dimensions.medium))
    }
}

/**
 * title is a string resource id resolved inside the row, while description is shown as plain text.
 * The weighted spacer pushes the description to the right edge. Each row adds 10dp of top padding,
 * so with the 22dp spacer above, the first row starts 32dp below the heading.
 */
@Composable
private fun UpdateDetailsRow(title: Int, description: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = stringResource(id = title),
            fontSize = 13.sp
        )
        Spacer(Modifier.weight(1f))
        Text(
            text = description,
            fontSize = 13.sp
        )
    }
}

/**
 * The preview is rendered once for each value the provider supplies, and each value is passed to
 * the theme as its light-mode flag.
 */
@Preview(backgroundColor = 0xFFFFFFFF, showBackground = true)
@Composable
fun HeadphonesFirmwareUpdateScreenDetailsPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(systemIsLightTheme = lightMode) {
        HeadphonesFirmwareUpdateDetailsScreen(
            state = HeadphonesFirmwareDetailsState(
                deviceName = "Focal Bathys Pro",
                releaseType = "Major",
                currentVersion = "1.0.5",
                releaseVersion = "3.0.25",
                releaseDate = "July 22, 2023",
                releaseDetails = "Nullam ac orci volutpat, vestibulum arcu sit amet, accumsan metus. Nulla at cursus libero, sit amet consectetur erat. Cras vitae fermentum dui. Integer sollicitudin aliquet lorem, id faucibus augue efficitur vitae. Sed eu tempor elit. Vivamus sed finibus leo. Donec vel luctus ex. Vivamus eleifend nunc semper lorem dapibus elementum. Quisque velit magna, ornare vitae orci at, laoreet rhoncus ante.",
                showVoiceAssistantRow = true,
                assistantType = R.string.ui_focalui_google_assistant
            ),
            onNavigateToRoute = {},
        )
    }
}
