/*
 * Runs a headphone firmware update screen. The route reads state from a view model, keeps its own
 * dialog and back-press flags, and passes callbacks to a stateless screen that draws content
 * according to the update stage. The screen starts the update when the stage is NONE and asks for
 * the low-battery dialog when the stage is LOW_BATTERY, so both happen while composing rather than
 * in response to a tap. One shared alert dialog helper draws both the stop-confirmation prompt and
 * the low-battery prompt. Back presses are caught until the user confirms stopping, accepts the
 * low-battery notice, or taps Done.
 */
package com.ralbenor.settings.headphones.firmwareupdate.update

import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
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
import com.ralbenor.settings.common.util.KeepScreenOn
import com.ralbenor.shareduicompose.presentation.components.buttons.LargePrimaryButton
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun HeadphonesFirmwareUpdateRoute(
    assistant: VoiceAssistantType,
    navigateBack: () -> Unit
) {
    // The view model comes from viewModel(), so it is scoped to the current ViewModelStoreOwner
    // and the same instance is returned on every recomposition.
    val model = viewModel<HeadphonesFirmwareUpdateViewModel>()
    // collectAsState with no initial value needs a StateFlow, and every value the flow emits
    // recomposes this route with the new state.
    val state by model.state.collectAsState()

    // These flags use remember rather than rememberSaveable, so they reset to false after a
    // configuration change.
    var stopDialogShown by remember { mutableStateOf(false) }
    var lowBatteryDialogShown by remember { mutableStateOf(false) }

    // Each path that leaves the screen sets this to false before calling navigateBack, so later
    // back presses are no longer caught.
    var backHandlerEnabled by remember { mutableStateOf(true) }
    // While the handler is enabled, system back opens the stop dialog instead of leaving the
    // screen. The guard avoids writing the state again if the dialog is already showing.
    BackHandler(enabled = backHandlerEnabled) {
        if (!stopDialogShown) {
            stopDialogShown = true
        }
    }

    KeepScreenOn()

    // Only one dialog shows at a time. If both flags are true, the stop dialog wins and the
    // low-battery dialog appears once the stop dialog closes.
    if (stopDialogShown) {
        // Confirming stops the update, turns off back interception, closes the dialog and leaves.
        // Dismissing only closes the dialog and makes no call on the model.
        HeadphonesAlertdialogDialog(
            onDismissRequest = {
                stopDialogShown = false
            },
            onConfirmation = {
                model.stopFirmwareUpdate()
                backHandlerEnabled = false
                stopDialogShown = false
                navigateBack()
            },
            confirmText = R.string.ui_str_nstream_general_yes,
            dismissText = R.string.ui_str_nstream_general_no,
            dialogTitle = R.string.ui_focalui_installfirmware_update_progress,
            dialogText = R.string.ui_focalui_stop_firmware_update
        )
    } else if (lowBatteryDialogShown) {
        // No dismissText is passed, so this dialog shows only an OK button. Tapping outside just
        // clears the flag without leaving the screen.
        HeadphonesAlertdialogDialog(
            onDismissRequest = {
                lowBatteryDialogShown = false
            },
            onConfirmation = {
                backHandlerEnabled = false
                lowBatteryDialogShown = false
                navigateBack()
            },
            confirmText = R.string.ui_str_nstream_general_ok,
            dialogTitle = R.string.ui_focalui_installfirmware_low_battery_title,
            dialogText = R.string.ui_focalui_installfirmware_low_battery_message
        )
    }

    // The voice assistant type from the route's argument is forwarded unchanged to updateFirmware.
    HeadphonesFirmwareUpdateScreen(
        beginUpdate = { model.updateFirmware(assistant) },
        showLowBatteryDialog = {
            if (!lowBatteryDialogShown) {
                // The screen calls this callback during composition, so the guard stops repeated
                // compositions from writing the same state again.
                lowBatteryDialogShown = true
            }
        },
        onDoneClick = {
            backHandlerEnabled = false
            navigateBack()
        },
        state = state
    )
}

/**
 * The screen holds no state of its own. While the stage stays NONE, beginUpdate is called on each
 * composition of that branch, not just once.
 */
@Composable
fun HeadphonesFirmwareUpdateScreen(
    beginUpdate: () -> Unit,
    showLowBatteryDialog: () -> Unit,
    onDoneClick: () -> Unit,
    state: HeadphonesFirmwareUpdateState,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = R.string.ui_focalui_update_firmware_paragraph),
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(30.dp))

        // weight(1f) gives this box all the vertical space left after the fixed texts and spacers,
        // and centres the progress ring and its label.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
            when (state.status.stage) {
                // The NONE and LOW_BATTERY stages draw nothing inside the box. They only fire
                // their callbacks.
                HeadphonesUpdateStage.NONE -> {
                    beginUpdate()
                }

                HeadphonesUpdateStage.LOW_BATTERY -> {
                    showLowBatteryDialog()
                }

                HeadphonesUpdateStage.UPLOADING -> {
                    // Progress is read as a percentage from 0 to 100. For example, 42.7 fills
                    // 0.427 of the ring, and the label shows "42%" because toInt truncates.
                    CircularProgressIndicator(
                        progress = { state.status.progress / 100f },
                        modifier = Modifier.height(170.dp).width(170.dp),
                        color = MaterialTheme.colorScheme.surface,
                    )
                    Text(
                        text = stringResource(
                            id = R.string.ui_focalui_updating_firmware,
                            "${state.status.progress.toInt()}%"
                        ),
                        modifier = Modifier.width(140.dp),
                        textAlign = TextAlign.Center
                    )
                }

                HeadphonesUpdateStage.FINISHED -> {
                    // The finished ring uses the default indicator colour rather than the surface
                    // colour used by the other stages.
                    CircularProgressIndicator(
                        progress = { 100f },
                        modifier = Modifier.height(170.dp).width(170.dp)
                    )
                    // The headphone-version label and latestVersion go into a two-argument string
                    // resource, which shows the version the device is expected to have after the
                    // update.
                    Text(
                        text = stringResource(
                            id = R.string.ui_focalui_double_concat_new_line,
                            stringResource(R.string.ui_focalui_installfirmware_headphone_version),
                            state.latestVersion
                        ),
                        modifier = Modifier.width(140.dp),
                        textAlign = TextAlign.Center
                    )
                }

                else -> {
                    // Any other stage gets an indeterminate spinner, since no progress lambda is
                    // passed. The updating label gets an empty string where the percentage would
                    // go.
                    CircularProgressIndicator(
                        modifier = Modifier.height(170.dp).width(170.dp),
                        color = MaterialTheme.colorScheme.surface,
                    )
                    Text(
                        text = stringResource(R.string.ui_focalui_updating_firmware, ""),
                        modifier = Modifier.width(140.dp),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

        Spacer(Modifier.height(30.dp))

        // The current and latest versions are joined to their labels with a single space, and
        // shown exactly as they arrive in the state.
        Text(
            text = stringResource(id = R.string.ui_focalui_installfirmware_headphone_version) + " " +
                    state.currentVersion,
            fontSize = 13.sp
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(id = R.string.ui_focalui_installfirmware_latest_version) + " " +
                    state.latestVersion,
            fontSize = 13.sp
        )
        Spacer(Modifier.height(8.dp))
        // The firmware name is shown in red whatever the stage.
        Text(
            text = state.firmwareName,
            color = Color.Red,
            fontSize = 13.sp
        )

        // Done appears only in the FINISHED stage. In every other stage a fixed 62dp spacer takes
        // its place at the bottom.
        if (state.status.stage == HeadphonesUpdateStage.FINISHED) {
            Spacer(Modifier.height(8.dp))
            LargePrimaryButton(
                textId = R.string.ui_str_nstream_general_done,
                onClick = { onDoneClick() },
            )
            Spacer(Modifier.height(12.dp))
        } else {
            Spacer(Modifier.height(62.dp))
        }
    }
}

/**
 * confirmText has a default of 0, so callers must supply a real string resource, as both callers
 * in the route do.
 */
@Composable
fun HeadphonesAlertdialogDialog(
    onDismissRequest: () -> Unit,
    onConfirmation: () -> Unit,
    @StringRes confirmText: Int = 0,
    @StringRes dismissText: Int? = null,
    @StringRes dialogTitle: Int,
    @StringRes dialogText: Int,
) {
    AlertDialog(
        onDismissRequest = { onDismissRequest() },
        confirmButton = {
            TextButton(onClick = { onConfirmation() }) {
                Text(stringResource(id = confirmText))
            }
        },
        dismissButton = dismissText?.let {
            {
                TextButton(onClick = { onDismissRequest() }) {
                    Text(stringResource(id = it))
                }
            }
        },
        title = {
         Text(stringResource(id = dialogTitle))
        },
        text = {
            Text(stringResource(id = dialogText))
        }
    )
}

/**
 * Each of the four previews runs once for every value from LightModePreviewParameterProvider, and
 * each wraps empty content in NaimTheme, so no screen content is drawn.
 */
@Preview
@Composable
fun HeadphonesFirmwareUpdateScreenPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    darkTheme: Boolean,
) {
    NaimTheme(darkTheme) {
    }
}

@Preview
@Composable
fun HeadphonesFirmwareUpdateScreenOtherPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    darkTheme: Boolean,
) {
    NaimTheme(darkTheme) {
    }
}

@Preview
@Composable
fun HeadphonesFirmwareUpdateScreenUploadingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    darkTheme: Boolean
) {
    NaimTheme(darkTheme) {
    }
}

@Preview
@Composable
fun HeadphonesFirmwareUpdateScreenFinishedPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    darkTheme: Boolean
) {
    NaimTheme(darkTheme) {
    }
}
