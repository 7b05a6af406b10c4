/*
 * Shows the room-correction summary: a depth indicator, minus and plus buttons with a percentage
 * readout, an on/off switch, instructions and a volume control at the bottom. The first overload
 * collects calibration details and volume state from two view models as Compose state and passes
 * their values and methods to the second, stateless overload. That overload keeps the depth being
 * edited in local state, animates the shown value toward it, and reports the depth back when an
 * animation finishes. The switch and the volume control pass their events straight to the caller's
 * handlers.
 */
package com.ralbenor.roomcorrection.compose

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.collectAsState
import com.prirador.domain.entities.roomcalibration.CalibrationDetails
import com.ralbenor.roomcorrection.R
import com.ralbenor.roomcorrection.viewmodel.RoomCalibrationViewModel
import com.ralbenor.shareduicompose.presentation.components.ThemedSwitch
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.volume.VolumeEvent
import com.ralbenor.shareduicompose.presentation.volume.VolumeRoot
import com.ralbenor.shareduicompose.presentation.volume.VolumeState
import com.ralbenor.shareduicompose.presentation.volume.VolumeViewModel
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

@Composable
internal fun RoomCorrectionCurrentCalibrationSummaryScreen(
    titleRes: Int = R.string.ui_str_nstream_room_correction_room_correction,
    viewModel: RoomCalibrationViewModel,
    volumeViewModel: VolumeViewModel,
    onClickClose: () -> Unit,
) {
    // Each new emission recomposes this function with a fresh depth and enabled flag, but the
    // depth only seeds the inner screen's local state.
    val calibrationDetails: CalibrationDetails by viewModel.calibrationDetailsFlow.collectAsState()
    val volumeState: VolumeState by volumeViewModel.state.collectAsState()

    // With enabled false, this handler never intercepts a back press, so onClickClose is not
    // called from here and back goes to whichever other handler is active.
    BackHandler(
        onBack = { onClickClose() },
        enabled = false,
    )

    RoomCorrectionCurrentCalibrationSummaryScreen(
        titleRes = titleRes,
        correctionDepth = calibrationDetails.correctionDepth,
        profileEnabled = calibrationDetails.profileEnabled,
        volumeState = volumeState,
        onCorrectionDepthChange = viewModel::setCalibrationDepth,
        onProfileToggled = viewModel::toggleProfileEnabled,
        onVolumeEvent = volumeViewModel::onEvent,
        onClickClose = onClickClose,
    )
}

@Composable
fun RoomCorrectionCurrentCalibrationSummaryScreen(
    titleRes: Int = R.string.ui_str_nstream_room_correction_room_correction,
    correctionDepth: Int,
    profileEnabled: Boolean,
    volumeState: VolumeState,
    onCorrectionDepthChange: (Int) -> Unit,
    onProfileToggled: (Boolean) -> Unit,
    onVolumeEvent: (VolumeEvent) -> Unit,
    onClickClose: () -> Unit,
) {
    // Holds the target depth from 0 to 100. Because remember has no key, correctionDepth is read
    // only on first composition, and later changes to the parameter do not reset it.
    val valueState = remember { mutableIntStateOf(correctionDepth) }
    // Steps the displayed value toward the target over several frames. The finishedListener sends
    // the settled value to onCorrectionDepthChange, so the view model gets one call per finished
    // animation rather than one per frame: a tap on plus at 72 animates to 73, then calls
    // onCorrectionDepthChange(73).
    val animatedValue by animateIntAsState(
        targetValue = valueState.intValue,
        label = "",
        finishedListener = onCorrectionDepthChange,
    )

    RoomCorrectionScreen(
        title = titleRes,
        onCloseClick = onClickClose,
    ) {
        // The indicator works in proportions, so 72 is passed as 0.72 and a reported proportion is
        // scaled back by 100. A report within 30 points of the target is taken, with any fraction
        // dropped by toInt, and bigger jumps are ignored: from 72, a report of 0.80 sets 80, while
        // 0.10 (62 away) leaves 72.
        RoomCorrectionIndicator(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 30.dp),
            enabled = profileEnabled,
            value = animatedValue / 100f,
            onValueChange = { newProportion ->
                val newValue = newProportion * 100
                if(abs(newValue - valueState.intValue) < 30) {
                    // makes animation not annoying when dragging
                    valueState.intValue = newValue.toInt()
                }
            }
        )
        // Minus and plus move the target by one and clamp it to 0..100, so minus at 0 and plus at
        // 100 change nothing. While the profile is disabled, both are unclickable and drawn at a
        // third of full opacity.
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_circle_minus),
                contentDescription = stringResource(id = R.string.ui_str_nstream_room_correction_minus),
                modifier = Modifier.clickable(
                    enabled = profileEnabled,
                ) {
                    valueState.intValue = max(0, valueState.intValue - 1)
                },
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary),
                alpha = if(profileEnabled) 1f else 0.333f,
            )
            // Shows the animated value rather than the target, so the readout counts through
            // intermediate numbers while an animation runs.
            Text(
                text = "${animatedValue}%",
                modifier = Modifier.padding(horizontal = 20.dp),
            )
            Image(
                painter = painterResource(id = R.drawable.ic_circle_plus),
                contentDescription = stringResource(id = R.string.ui_str_nstream_room_correction_plus),
                modifier = Modifier.clickable(
                    enabled = profileEnabled,
                ){
                    valueState.intValue  = min(100,valueState.intValue + 1)
                },
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary),
                alpha = if(profileEnabled) 1f else 0.333f,
            )
        }
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 30.dp, end = 30.dp, top = 30.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                text = stringResource(id = R.string.ui_str_nstream_room_correction_apply_correction),
                style = MaterialTheme.typography.labelLarge,
            )
            // The switch shows profileEnabled as passed in and only reports toggles, so it changes
            // on screen only once the caller supplies a new value.
            ThemedSwitch(checked = profileEnabled, onCheckedChange = onProfileToggled)
        }
        Text(
            text = stringResource(id = R.string.ui_str_nstream_room_correction_adjust_correction_instructions),
            modifier = Modifier
                .padding(30.dp),
            style = MaterialTheme.typography.bodyMedium,
        )

        // Filling the remaining size with bottom-centre alignment keeps the volume control at the
        // bottom of the content.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter,
        ) {
            VolumeRoot(
                state = volumeState,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(all = 20.dp),
                onVolumeEvent = onVolumeEvent,
            )
        }
    }
}

@Composable
@Preview
fun RoomCorrectionCurrentCalibrationSummaryScreenPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean,
) {
    NaimTheme(isLightMode) {
        Surface {
            // Renders with fixed sample values and no-op callbacks, once per mode from
            // LightModePreviewParameterProvider. A depth of 72 puts the indicator at 0.72 and the
            // readout at 72%.
            RoomCorrectionCurrentCalibrationSummaryScreen(
                titleRes = R.string.ui_str_nstream_room_correction_room_correction,
                correctionDepth = 72,
                profileEnabled = true,
                volumeState = VolumeState(),
                onCorrectionDepthChange = {},
                onProfileToggled = {},
                onVolumeEvent = {},
                onClickClose = {},
            )
        }
    }
}
