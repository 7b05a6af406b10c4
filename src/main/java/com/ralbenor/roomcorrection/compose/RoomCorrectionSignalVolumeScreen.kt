/*
 * Shows one step of the room correction tonal balance flow, where the user raises or lowers a
 * correction value for each test signal while a volume control sits at the bottom. The stateful
 * overload collects project, tonal-phase and volume state from two view models and passes plain
 * values and wrapped callbacks to the stateless overload. The stateless overload places an
 * illustration, a "current/count" header, body text, the plus/minus adjuster and the volume
 * control inside RoomCorrectionScreen. A tap never changes the shown value directly: it reports
 * the proposed value upward, and the number changes only when the collected tonal-phase state
 * emits a new correction.
 */
package com.ralbenor.roomcorrection.compose

import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ralbenor.roomcorrection.R
import com.ralbenor.roomcorrection.viewmodel.RoomCalibrationViewModel
import com.ralbenor.shareduicompose.presentation.components.ThemedImagePainter
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.theme.rememberWindowSize
import com.ralbenor.shareduicompose.presentation.volume.VolumeEvent
import com.ralbenor.shareduicompose.presentation.volume.VolumeRoot
import com.ralbenor.shareduicompose.presentation.volume.VolumeState
import com.ralbenor.shareduicompose.presentation.volume.VolumeViewModel

/**
 * Turns view-model state into the stateless overload's inputs. The caller's onValueChanged gets
 * the new value plus the project's phaseUssi and stepProperty. The navigation callbacks get a
 * boundary flag: for example, stepIndex 2 with stepCount 3 gives reachedEnd true, and stepIndex 0
 * gives reachedStart true.
 */
@Composable
fun RoomCorrectionSignalVolume(
    viewModel: RoomCalibrationViewModel,
    volumeViewModel: VolumeViewModel,
    @StringRes title: Int = R.string.ui_str_nstream_room_correction_tonal_balance,
    @StringRes header: Int = R.string.ui_str_nstream_room_correction_signal,
    @StringRes nextRes: Int = R.string.ui_str_nstream_general_next,
    @StringRes backRes: Int = R.string.ui_str_nstream_back,
    onValueChanged: (value: Int, ussi: String, property: String) -> Unit,
    onClickPrimary: (reachedEnd: Boolean) -> Unit,
    onClickSecondary: (reachedStart: Boolean) -> Unit,
    onClickClose: () -> Unit,
) {
    // Supplies stepIndex, stepCount, stepProperty and phaseUssi, and each emission recomposes the
    // screen.
    val project by viewModel.profileDetailsFlow.collectAsState()

    // Holds the stepProperties map, keyed by the current step property, and the increment that
    // plus and minus add or subtract.
    val tonalPhaseProject by viewModel.tonalPhaseDetailsFlow.collectAsState()

    val volume by volumeViewModel.state.collectAsState()

    // System back reports the same reachedStart flag as the on-screen back button, so the caller
    // handles both in the same way.
    BackHandler {
        onClickSecondary(project.stepIndex == 0)
    }

    // currentSignal is one-based, so stepIndex 0 with stepCount 4 shows "1/4". If stepProperty has
    // no entry in the map, the correction shown is 0.
    RoomCorrectionSignalVolume(
        title = title,
        header = header,
        currentSignal = project.stepIndex + 1,
        signalCount = project.stepCount,
        correction = tonalPhaseProject.stepProperties[project.stepProperty] ?: 0,
        correctionIncrement = tonalPhaseProject.increment,
        volumeState = volume,
        onVolumeEvent = volumeViewModel::onEvent,
        nextRes = nextRes,
        backRes = backRes,
        onValueChanged = { value ->
            onValueChanged(value, project.phaseUssi, project.stepProperty)
        },
        onClickPrimary = {
            onClickPrimary((project.stepIndex + 1) == project.stepCount)
        },
        onClickSecondary = {
            onClickSecondary(project.stepIndex == 0)
        },
        onClickClose = onClickClose,
    )
}

/**
 * Draws the step from plain values and keeps no correction state of its own. Plus sends correction
 * + correctionIncrement and minus sends correction - correctionIncrement, so correction 2 with
 * increment 1 sends 3 or 1. No range limit is applied here, and the displayed number stays the
 * same until the caller passes a new correction.
 */
@Composable
fun RoomCorrectionSignalVolume(
    @StringRes title: Int = R.string.ui_str_nstream_room_correction_tonal_balance,
    @StringRes header: Int = R.string.ui_str_nstream_room_correction_signal,
    @StringRes body: Int = R.string.ui_str_nstream_room_correction_tonal_balance_body,
    currentSignal: Int,
    signalCount: Int,
    correction: Int,
    correctionIncrement: Int,
    volumeState: VolumeState,
    onVolumeEvent: (VolumeEvent) -> Unit,
    @StringRes nextRes: Int = R.string.ui_str_nstream_general_next,
    @StringRes backRes: Int = R.string.ui_str_nstream_back,
    onValueChanged: (Int) -> Unit,
    onClickPrimary: () -> Unit,
    onClickSecondary: () -> Unit,
    onClickClose: () -> Unit,
) {
    // Gives the current window dimensions, which are used only for the height check below.
    val windowSize = rememberWindowSize()
    // Uses remember with no key, so the flag keeps the height from the first composition. A window
    // under 800dp tall counts as short, and this chooses between the row and column layouts below.
    val isShortDevice = remember { mutableStateOf(windowSize.height < 800.dp) }
    // Passes a fixed stepIndex of 3 to RoomCorrectionScreen, whichever signal is currently shown.
    RoomCorrectionScreen(
        title = title,
        primaryLabel = nextRes,
        secondaryLabel = backRes,
        onPrimaryClick = onClickPrimary,
        onSecondaryClick = onClickSecondary,
        onCloseClick = onClickClose,
        stepIndex = 3,
        content = {
            Box(
                modifier = Modifier
                    .fillMaxHeight(0.5f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // Fills the top half of the content height. ThemedImagePainter picks the light or
                // dark drawable, and the image has no content description.
                Image(
                    painter = ThemedImagePainter(
                        lightResource = R.drawable.ic_tonal_balance_light,
                        darkResource = R.drawable.ic_tonal_balance_dark
                    ),
                    contentDescription = null
                )
            }
            Text(
                stringResource(id = header, "$currentSignal/$signalCount"),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 30.dp),
                style = MaterialTheme.typography.titleSmall.copy(
                    fontWeight = FontWeight.Bold
                )
            )
            Text(
                stringResource(id = body),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 30.dp, end = 30.dp, top = 11.dp),
                style = MaterialTheme.typography.bodyMedium
            )
            if (isShortDevice.value) {
                // On short windows the controls sit in one row, minus on the left and plus on the
                // right, which takes less height than the stacked column.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 30.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Lowers the value by one increment. This branch has no CircleShape clip, so
                    // the click area follows the image bounds.
                    Image(
                        painter = painterResource(id = R.drawable.ic_circle_minus),
                        contentDescription = stringResource(id = R.string.ui_str_nstream_room_correction_minus),
                        modifier = Modifier
                            .clickable(
                                onClick = { onValueChanged(correction - correctionIncrement) }
                            ),
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                    )
                    // Shows the raw integer with no unit or sign formatting, so negative values
                    // appear with a leading minus.
                    Text(
                        text = correction.toString(),
                        modifier = Modifier.padding(vertical = 15.dp),
                        fontWeight = FontWeight.Bold
                    )
                    // Raises the value by one increment, using the same callback as the plus
                    // control in the column layout.
                    Image(
                        painter = painterResource(id = R.drawable.ic_circle_plus),
                        contentDescription = stringResource(id = R.string.ui_str_nstream_room_correction_plus),
                        modifier = Modifier
                            .clickable(
                                onClick = { onValueChanged(correction + correctionIncrement) }),
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                    )
                }
            } else {
                // On taller windows plus sits above the value and minus below it, so the order is
                // reversed compared with the row layout.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 30.dp),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Clips to a circle before clickable, so the click ripple stays inside the
                    // round icon.
                    Image(
                        painter = painterResource(id = R.drawable.ic_circle_plus),
                        contentDescription = stringResource(id = R.string.ui_str_nstream_room_correction_plus),
                        modifier = Modifier
                            .clip(CircleShape)
                            .clickable(
                                onClick = { onValueChanged(correction + correctionIncrement) }
                            ),
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                    )
                    // Matches the row layout's value text, so the two layouts differ only in
                    // arrangement, control order and clipping.
                    Text(
                        text = correction.toString(),
                        modifier = Modifier.padding(vertical = 15.dp),
                        fontWeight = FontWeight.Bold
                    )
                    // Sends the same decremented value as the row layout's minus control.
                    Image(
                        painter = painterResource(id = R.drawable.ic_circle_minus),
                        contentDescription = stringResource(id = R.string.ui_str_nstream_room_correction_minus),
                        modifier = Modifier
                            .clip(CircleShape)
                            .clickable(
                                onClick = { onValueChanged(correction - correctionIncrement) },
                            ),
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                    )
                }
            }
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.BottomCenter
            ) {
                // Pinned to the bottom of the remaining space. Volume events go straight to
                // onVolumeEvent and are kept separate from the correction callbacks.
                VolumeRoot(
                    volumeState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(20.dp),
                    onVolumeEvent = onVolumeEvent,
                )
            }
        },
    )
}

/**
 * Receives darkTheme from LightModePreviewParameterProvider and passes it to NaimTheme as
 * systemIsLightTheme. The theme block has no content.
 */
@Composable
fun RoomCorrectionTestSignalPreviewTall(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    darkTheme: Boolean,
) {
    NaimTheme(systemIsLightTheme = darkTheme) {
    }
}

/**
 * Uses the same parameter and theme setup as the tall preview.
 */
@Composable
fun RoomCorrectionTestSignalPreviewRegular(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    darkTheme: Boolean,
) {
    NaimTheme(systemIsLightTheme = darkTheme) {
    }
}

/**
 * Uses the same parameter and theme setup as the other two previews.
 */
@Composable
fun RoomCorrectionTestSignalPreviewSmall(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    darkTheme: Boolean,
) {
    NaimTheme(systemIsLightTheme = darkTheme) {
    }
}
