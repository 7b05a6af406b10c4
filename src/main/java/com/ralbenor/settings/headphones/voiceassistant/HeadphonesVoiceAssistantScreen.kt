/*
 * Builds the headphone voice assistant settings page in Jetpack Compose.
 * HeadphonesVoiceAssistantRoute gets a HeadphonesVoiceAssistantViewModel, collects its state and
 * passes it, along with the view model's selectAssistant and setLocalVoiceAssistant, to the
 * stateless HeadphonesVoiceAssistantScreen. That screen draws a three-way selector and, below it,
 * one panel for the chosen assistant. The Local, Google and Alexa panels only read the state and
 * send user actions out through callbacks, navigation lambdas or Android intents. The highlighted
 * tab and the panel are both derived from state.assistant, so a tap shows on screen once the view
 * model emits a new state.
 */
package com.ralbenor.settings.headphones.voiceassistant

import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prirador.domain.entities.focal.VoiceAssistantType
import com.ralbenor.settings.R
import com.ralbenor.shareduicompose.presentation.components.ThemedImageResource
import com.ralbenor.shareduicompose.presentation.components.buttons.LargePrimaryButton
import com.ralbenor.shareduicompose.presentation.components.buttons.LargeSecondaryButton
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * Connects the view model to the stateless screen and handles the one redirect that depends on
 * connection state rather than on a tap.
 */
@Composable
fun HeadphonesVoiceAssistantRoute(
    assistant: String,
    onNavigate: (String) -> Unit,
    onNavigateToRoute: (String, String) -> Unit,
) {
    // viewModel() keeps one instance per ViewModelStoreOwner, so the factory and its assistant
    // argument are used only when that instance is first created; a later call with a different
    // assistant string gets the existing view model back.
    val viewModel: HeadphonesVoiceAssistantViewModel = viewModel(
        factory = HeadphonesVoiceAssistantViewModel.Factory(assistant)
    )

    // Each new state emission recomposes the route.
    val state by viewModel.state.collectAsState()

    // This check runs in an effect keyed on the assistant and connection state, so onNavigate is
    // called once when Google is selected and the headphones are not connected.
    LaunchedEffect(state.assistant, state.isConnected) {
        // The condition reads the state captured when the effect launched. A change to either key
        // cancels the effect and restarts it, so the check runs again, for example, when the
        // headphones disconnect while Google is selected.
        if (state.assistant == VoiceAssistantType.GOOGLE && !state.isConnected) {
            // Only Google is gated on connection here; Local and Amazon stay on this screen
            // whatever the value of isConnected.
            onNavigate("voiceAssistantNotification")
        }
    }

    // The method references send the selector taps to selectAssistant and the Apply buttons to
    // setLocalVoiceAssistant, so the screen never updates the state itself.
    HeadphonesVoiceAssistantScreen(
        state = state,
        onNavigateToRoute = onNavigateToRoute,
        onAssistantSelected = viewModel::selectAssistant,
        onSetLocalAssistant = viewModel::setLocalVoiceAssistant,
    )
}

/**
 * Stateless: everything it shows comes from state, which lets the previews below call it directly
 * with fixed states.
 */
@Composable
fun HeadphonesVoiceAssistantScreen(
    state: HeadphonesVoiceAssistantState,
    onNavigateToRoute: (String, String) -> Unit,
    onAssistantSelected: (VoiceAssistantType) -> Unit,
    onSetLocalAssistant: (Boolean) -> Unit,
) {
    // Plain local, re-initialised from the state on every recomposition
    var screen = state.assistant.ordinal

    // The 8dp horizontal padding applies to both the selector row and the panel under it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 8.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // The clip uses the same 8dp rounded shape that the border draws, so the three buttons
        // stay inside the outlined box.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(8.dp)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // The robot icon is one image; the other two buttons use ThemedImageResource pairs.
            VoiceAssistantImageButton(
                title = stringResource(id = R.string.ui_str_nstream_filter_by_local),
                image = R.drawable.ui_android_robot,
                modifier = Modifier.weight(1f),
                selected = screen == 0,
            ) {
                screen = 0
                onAssistantSelected(VoiceAssistantType.LOCAL)
            }

            VoiceAssistantImageButton(
                title = stringResource(id = R.string.ui_focalui_google_assistant),
                image = ThemedImageResource(R.drawable.google_assistant_logo, R.drawable.ic_google_assist),
                modifier = Modifier.weight(1f),
                selected = screen == 1,
            ) {
                screen = 1
                onAssistantSelected(VoiceAssistantType.GOOGLE)
            }

            VoiceAssistantImageButton(
                title = stringResource(id = R.string.ui_focalui_headphone_settings_amazon_alexa_assistant),
                image = ThemedImageResource(R.drawable.ui_alexa_logo, R.drawable.ic_alexa_assist),
                modifier = Modifier.weight(1f),
                selected = screen == 2,
            ) {
                screen = 2
                onAssistantSelected(VoiceAssistantType.AMAZON)
            }
        }

        // The indices are enum ordinals, while the click handlers pair 0, 1 and 2 with LOCAL,
        // GOOGLE and AMAZON, so the panel shown follows the declaration order of
        // VoiceAssistantType. Any other ordinal matches no branch and shows no panel.
        when (screen) {
            0 -> HeadphonesVoiceAssistantLocal(
                state = state,
                onSetLocalAssistant = onSetLocalAssistant,
            )
            1 -> HeadphonesVoiceAssistantGoogle(
                state = state,
                onNavigateToRoute = onNavigateToRoute,
            )
            2 -> HeadphonesVoiceAssistantAlexa(
                state = state,
                onNavigateToRoute = onNavigateToRoute,
                onSetLocalAssistant = onSetLocalAssistant,
            )
        }
    }
}

/**
 * Panel for the phone's own assistant. Its wording, its extra note and its Apply button all switch
 * on the single flag isLocalAssistant.
 */
@Composable
fun HeadphonesVoiceAssistantLocal(
    state: HeadphonesVoiceAssistantState,
    onSetLocalAssistant: (Boolean) -> Unit,
) {
    val spacing = LocalSpacing.current
    val context = LocalContext.current

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(spacing.medium))

        // The message text is chosen by isLocalAssistant: the enabled text when true, the disabled
        // text when false.
        Text(
            text = stringResource(
                id = when (state.isLocalAssistant) {
                    true -> R.string.ui_focalui_firmware_local_enabled_settings_text
                    false -> R.string.ui_focalui_firmware_local_disabled_settings_text
                }
            ),
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
        )

        Spacer(modifier = Modifier.height(spacing.medium))

        // Shown in both states. It opens the system voice input settings through
        // Settings.ACTION_VOICE_INPUT_SETTINGS, started from the composition's LocalContext.
        LargeSecondaryButton(
            textId = R.string.ui_focalui_firmware_settings_text,
            onClick = {
                val intent = Intent(Settings.ACTION_VOICE_INPUT_SETTINGS)
                context.startActivity(intent)
            },
        )

        // The divider and explanatory note are added only while the local assistant is already
        // active.
        if (state.isLocalAssistant) {
            Spacer(modifier = Modifier.height(spacing.medium))

            HorizontalDivider()

            Spacer(modifier = Modifier.height(spacing.medium))

            Text(
                text = stringResource(
                    id = R.string.ui_focalui_firmware_local_enabled_text,
                ),
                fontSize = 13.sp,
            )
        }

        // The weighted spacer takes up the leftover height, which pushes the Apply button to the
        // bottom of the panel.
        Spacer(Modifier.weight(1f))

        // Apply appears only while the local assistant is off and reports true to the callback. If
        // the state then comes back with isLocalAssistant true, the button is removed and the
        // enabled texts take its place.
        if (!state.isLocalAssistant) {
            LargePrimaryButton(
                textId = R.string.ui_str_nstream_general_apply,
                onClick = {
                    onSetLocalAssistant(true)
                },
            )
        }
    }
}

/**
 * Google panel made of two independent checks, firmware (isUpdated) and companion app (hasApp),
 * each showing either an action or a confirmation. It has no Apply button and never calls
 * onSetLocalAssistant.
 */
@Composable
fun HeadphonesVoiceAssistantGoogle(
    state: HeadphonesVoiceAssistantState,
    onNavigateToRoute: (String, String) -> Unit,
) {
    val context = LocalContext.current
    val spacing = LocalSpacing.current

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(spacing.medium))

        // An outdated firmware offers navigation to "firmwareDetails", passing GOOGLE.name as the
        // second argument so that destination knows which assistant the update is for.
        if (!state.isUpdated) {
            Text(
                text = stringResource(
                    id = R.string.ui_focalui_firmware_update_required,
                ),
                fontSize = 13.sp,
            )

            Spacer(modifier = Modifier.height(spacing.medium))

            LargePrimaryButton(
                textId = R.string.ui_focalui_install_firmware,
                onClick = {
                    onNavigateToRoute(
                        "firmwareDetails",
                        VoiceAssistantType.GOOGLE.name,
                    )
                },
            )

        } else {
            Text(
                text = stringResource(
                    id = R.string.ui_focalui_firmware_up_to_date,
                ),
                fontSize = 13.sp
            )
        }

        Spacer(modifier = Modifier.height(spacing.medium))

        HorizontalDivider()

        Spacer(modifier = Modifier.height(spacing.medium))

        // The shared install strings take the Google Assistant name as a format argument, so the
        // same resources also serve other assistants.
        if (!state.hasApp) {
            Text(
                text = stringResource(
                    id = R.string.ui_focalui_app_install_required,
                    stringResource(id = R.string.ui_focalui_google_assistant),
                ),
                fontSize = 13.sp,
            )

            Spacer(modifier = Modifier.height(spacing.medium))

            // Opens state.appUri with ACTION_VIEW, so whatever app handles that URI decides where
            // the user lands.
            LargePrimaryButton(
                text = stringResource(
                    id = R.string.ui_focalui_install_app,
                    stringResource(id = R.string.ui_focalui_google_assistant),
                ),
                onClick = {
                    val intent = Intent(Intent.ACTION_VIEW)
                        .setData(state.appUri)
                    context.startActivity(intent)
                },
            )

        } else {
            Text(
                text = stringResource(
                    id = R.string.ui_focalui_app_installed,
                    stringResource(id = R.string.ui_focalui_google_assistant),
                ),
                fontSize = 13.sp
            )
        }

        Spacer(modifier = Modifier.height(spacing.medium))

        HorizontalDivider()

        // The bold pairing-mode hint appears only when both checks pass, for example isUpdated =
        // true and hasApp = true. If either one is false, only the action for the missing step is
        // shown.
        if (state.hasApp && state.isUpdated) {

            Spacer(modifier = Modifier.height(spacing.medium))

            Text(
                text = stringResource(
                    id = R.string.ui_focalui_pairing_mode,
                ),
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
        }

        Spacer(Modifier.weight(1f))
    }
}

/**
 * Alexa panel with the same firmware and app checks as Google, but with Alexa-specific app
 * strings. Once both checks pass, it adds a voice-settings shortcut and an Apply button.
 */
@Composable
fun HeadphonesVoiceAssistantAlexa(
    state: HeadphonesVoiceAssistantState,
    onNavigateToRoute: (String, String) -> Unit,
    onSetLocalAssistant: (Boolean) -> Unit,
) {
    val context = LocalContext.current
    val spacing = LocalSpacing.current

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(spacing.medium))

        if (!state.isUpdated) {
            Text(
                text = stringResource(
                    id = R.string.ui_focalui_firmware_update_required,
                ),
                fontSize = 13.sp,
            )

            Spacer(modifier = Modifier.height(spacing.medium))

            // Same route as the Google panel, but with AMAZON.name as the argument, so the
            // firmware screen is opened for Alexa.
            LargePrimaryButton(
                textId = R.string.ui_focalui_install_firmware,
                onClick = {
                    onNavigateToRoute(
                        "firmwareDetails",
                        VoiceAssistantType.AMAZON.name,
                    )
                },
            )

        } else {
            Text(
                text = stringResource(
                    id = R.string.ui_focalui_firmware_up_to_date,
                ),
                fontSize = 13.sp
            )
        }

        Spacer(modifier = Modifier.height(spacing.medium))

        HorizontalDivider()

        Spacer(modifier = Modifier.height(spacing.medium))

        if (!state.hasApp) {
            Text(
                text = stringResource(
                    id = R.string.ui_focalui_voice_assistant_alexa_app_not_found,
                ),
                fontSize = 13.sp,
            )

            Spacer(modifier = Modifier.height(spacing.medium))

            LargePrimaryButton(
                textId = R.string.ui_focalui_voice_assistant_alexa_app_install,
                onClick = {
                    val intent = Intent(Intent.ACTION_VIEW)
                        .setData(state.appUri)
                    context.startActivity(intent)
                },
            )

        } else {
            Text(
                text = stringResource(
                    id = R.string.ui_focalui_voice_assistant_alexa_app_found,
                ),
                fontSize = 13.sp,
            )
        }

        Spacer(modifier = Modifier.height(spacing.medium))

        HorizontalDivider()

        // The voice input settings shortcut shows only when firmware and app are both ready,
        // unlike the Local panel, which always shows it.
        if (state.isUpdated && state.hasApp) {

            Spacer(modifier = Modifier.height(spacing.medium))

            LargeSecondaryButton(
                textId = R.string.ui_focalui_firmware_settings_text,
                onClick = {
                    val intent = Intent(Settings.ACTION_VOICE_INPUT_SETTINGS)
                    context.startActivity(intent)
                },
            )
        }

        Spacer(modifier = Modifier.weight(1f))

        // Apply first reports false, turning the local assistant off, and then opens
        // state.alexaProductUri. Because the callback runs first, it has already fired if
        // launching the activity fails.
        if (state.isUpdated && state.hasApp) {
            LargePrimaryButton(
                textId = R.string.ui_str_nstream_general_apply,
                onClick = {
                    onSetLocalAssistant(false)
                    val intent = Intent(Intent.ACTION_VIEW)
                        .setData(state.alexaProductUri)
                    context.startActivity(intent)
                },
            )
        }
    }
}

/**
 * The three previews differ only in assistant. Each uses isUpdated = false, so the firmware-update
 * branch is the one rendered for Google and Alexa.
 */
@Composable
@Preview
private fun HeadphoneVoiceAssistantScreenLocalPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLight: Boolean
) {
    // The theme is rendered once for each Boolean the LightModePreviewParameterProvider yields.
    NaimTheme(systemIsLightTheme = isLight) {
        // With isLocalAssistant false, this preview shows the disabled text and the Apply button
        // of the Local panel.
        HeadphonesVoiceAssistantScreen(
            state = HeadphonesVoiceAssistantState(
                assistant = VoiceAssistantType.LOCAL,
                isConnected = true,
                isUpdated = false,
                isLocalAssistant = false,
            ),
            onNavigateToRoute = { _, _ -> },
            onAssistantSelected = {},
            onSetLocalAssistant = {}
        )
    }
}

@Composable
@Preview
private fun HeadphoneVoiceAssistantScreenGooglePreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLight: Boolean
) {
    NaimTheme(systemIsLightTheme = isLight) {
        // isConnected is true here, but that only matters to the route's LaunchedEffect, which
        // previews never run, so the Google panel shows either way.
        HeadphonesVoiceAssistantScreen(
            state = HeadphonesVoiceAssistantState(
                assistant = VoiceAssistantType.GOOGLE,
                isConnected = true,
                isUpdated = false,
                isLocalAssistant = false,
            ),
            onNavigateToRoute = { _, _ -> },
            onAssistantSelected = {},
            onSetLocalAssistant = {}
        )
    }
}

@Composable
@Preview
private fun HeadphoneVoiceAssistantScreenAlexaPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLight: Boolean
) {
    NaimTheme(systemIsLightTheme = isLight) {
        // With isUpdated false, the Alexa preview shows the firmware install button and hides the
        // settings shortcut and Apply, which both need isUpdated and hasApp to be true.
        HeadphonesVoiceAssistantScreen(
            state = HeadphonesVoiceAssistantState(
                assistant = VoiceAssistantType.AMAZON,
                isConnected = true,
                isUpdated = false,
                isLocalAssistant = false,
            ),
            onNavigateToRoute = { _, _ -> },
            onAssistantSelected = {},
            onSetLocalAssistant = {}
        )
    }
}
