/*
 * Shows one room-correction step in which the user sets a centre correction value while a test
 * signal plays, with a volume control at the bottom. The first overload collects the calibration
 * and volume view model flows and works out the step counter, current value and bounds. It then
 * passes them to the second overload as plain values and callbacks. The second overload keeps no
 * state of its own: every slider or chevron change goes out through onValueChanged, and the shown
 * value changes only when a new correction is passed in. A preview renders the stateless layout
 * with fixed sample values.
 */
package com.ralbenor.roomcorrection.compose

import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ralbenor.roomcorrection.R
import com.ralbenor.roomcorrection.viewmodel.RoomCalibrationViewModel
import com.ralbenor.shareduicompose.presentation.components.ThemedImagePainter
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.volume.VolumeEvent
import com.ralbenor.shareduicompose.presentation.volume.VolumeRoot
import com.ralbenor.shareduicompose.presentation.volume.VolumeState
import com.ralbenor.shareduicompose.presentation.volume.VolumeType
import com.ralbenor.shareduicompose.presentation.volume.VolumeViewModel

/**
 * Stateful entry point. The callbacks below read profileDetailsState.value when they run, not the
 * profileDetails snapshot taken during composition, so a click always uses the latest step index,
 * phaseUssi and stepProperty.
 */
@Composable
fun RoomCorrectionCentreSignalScreen(
    viewModel: RoomCalibrationViewModel,
    volumeViewModel: VolumeViewModel,
    @StringRes title: Int = R.string.ui_str_nstream_room_correction_room_symmetry,
    @StringRes header: Int = R.string.ui_str_nstream_room_correction_signal,
    @StringRes body: Int = R.string.ui_str_nstream_room_correction_centre_signal_test_instructions,
    @StringRes nextLabel: Int = R.string.ui_str_nstream_general_next,
    @StringRes backLabel: Int = R.string.ui_str_nstream_back,
    onValueChanged: (Int, String, String) -> Unit,
    onClickPrimary: (Boolean) -> Unit,
    onClickSecondary: (Boolean) -> Unit,
    onClickClose: () -> Unit
) {
    // collectAsState recomposes this function whenever either calibration flow emits, which
    // refreshes every derived value below.
    val profileDetailsState = viewModel.profileDetailsFlow.collectAsState()
    val phaseDetailsState = viewModel.centrePhaseDetailsFlow.collectAsState()

    val volumeState = volumeViewModel.state.collectAsState()
    val profileDetails = profileDetailsState.value
    val phaseDetails = phaseDetailsState.value
    val volume = volumeState.value

    // stepIndex is zero-based, so it is shifted for display. With stepIndex 0 and stepCount 3, the
    // header shows 1/3.
    val currentSignal = profileDetails.stepIndex + 1
    val signalCount = profileDetails.stepCount
    // stepProperty is the key into the phase's stepProperties map. If the key is missing, the
    // screen shows and steps from 0.
    val correction = phaseDetails.stepProperties[profileDetails.stepProperty] ?: 0
    val correctionIncrement = phaseDetails.increment
    val minCorrection = phaseDetails.minimum
    val maxCorrection = phaseDetails.maximum

    // System back calls onClickSecondary with true only on the first step (stepIndex 0), the same
    // flag the on-screen back button sends.
    BackHandler { onClickSecondary(profileDetailsState.value.stepIndex == 0) }

    // Arguments are positional, and title through maxCorrection are all Int, so swapping two of
    // them still compiles. Keep this order matched to the second overload. The primary callback
    // sends true only on the last step: stepIndex 2 with stepCount 3 gives 2 + 1 == 3.
    RoomCorrectionCentreSignalScreen(
        title,
        header,
        body,
        currentSignal,
        signalCount,
        correction,
        correctionIncrement,
        minCorrection,
        maxCorrection,
        volume,
        { event -> volumeViewModel.onEvent(event) },
        nextLabel,
        backLabel,
        { newCentreCorrection ->
            onValueChanged(
                newCentreCorrection,
                profileDetailsState.value.phaseUssi,
                profileDetailsState.value.stepProperty
            )
        },
        { onClickPrimary(profileDetailsState.value.stepIndex + 1 == profileDetailsState.value.stepCount) },
        { onClickSecondary(profileDetailsState.value.stepIndex == 0) },
        onClickClose,
    )
}

/**
 * Stateless layout driven only by its parameters. Labels are string resource ids that are resolved
 * here, and all user actions are reported through the callbacks.
 */
@Composable
fun RoomCorrectionCentreSignalScreen(
    @StringRes title: Int = R.string.ui_str_nstream_room_correction_room_symmetry,
    @StringRes header: Int = R.string.ui_str_nstream_room_correction_signal,
    @StringRes body: Int = R.string.ui_str_nstream_room_correction_centre_signal_test_instructions,
    currentSignal: Int,
    signalCount: Int,
    correction: Int,
    correctionIncrement: Int,
    minCorrection: Int,
    maxCorrection: Int,
    volumeState: VolumeState,
    onVolumeEvent: (VolumeEvent) -> Unit,
    @StringRes nextLabel: Int = R.string.ui_str_nstream_general_next,
    @StringRes backLabel: Int = R.string.ui_str_nstream_back,
    onValueChanged: (Int) -> Unit,
    onClickPrimary: () -> Unit,
    onClickSecondary: () -> Unit,
    onClickClose: () -> Unit
) {
    // stepCount passed to RoomCorrectionScreen is the constant 2, not signalCount.
    RoomCorrectionScreen(
        title = title,
        stepCount = 2,
        primaryLabel = nextLabel,
        secondaryLabel = backLabel,
        onPrimaryClick = onClickPrimary,
        onSecondaryClick = onClickSecondary,
        onCloseClick = onClickClose
    ) {
        // The decorative image has no content description and takes half of the available height.
        // ThemedImagePainter is given a light and a dark drawable.
        Image(
            painter = ThemedImagePainter(
                R.drawable.ic_room_symmetry_light,
                R.drawable.ic_room_symmetry_dark
            ),
            contentDescription = null,
            modifier = Modifier
                .fillMaxHeight(.5f)
                .fillMaxWidth()
        )
        // The header resource is formatted with one argument, the "current/count" text, for
        // example "3/3" in the preview.
        Text(
            text = stringResource(header, "$currentSignal/$signalCount"),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 30.dp),
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold)
        )
        Text(
            text = stringResource(body),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 30.dp, end = 30.dp, top = 11.dp),
            style = MaterialTheme.typography.bodyMedium
        )

        // The slider gets the same value, step and bounds as the chevrons, and it reports through
        // the same onValueChanged.
        CalibrationSlider(
            modifier = Modifier.padding(top = 15.dp),
            value = correction,
            step = correctionIncrement,
            min = minCorrection,
            max = maxCorrection,
            onValueChanged = onValueChanged
        )
        // Five children share the width with SpaceEvenly, so the empty spacers at each end add
        // gaps that pull the chevrons and number inward.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(top = 15.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A zero-size spacer that SpaceEvenly still counts as a slot.
            Spacer(modifier = Modifier)
            Image(
                painter = painterResource(id = R.drawable.ic_chevron_left),
                contentDescription = stringResource(id = R.string.ui_str_nstream_room_correction_minus),
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable {
                        // Sends the current value one increment lower, but not below minCorrection.
                        // A value of 0 with increment 1 sends -1, and the new value comes back
                        // through correction.
                        onValueChanged((correction - correctionIncrement).coerceAtLeast(minCorrection))
                    },
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary),
            )
            // Shows the raw correction integer that was passed in, so it changes only when the
            // caller supplies a new value.
            Text(
                text = correction.toString(),
                fontWeight = FontWeight.Bold
            )
            Image(
                painter = painterResource(id = R.drawable.ic_chevron_right),
                contentDescription = stringResource(id = R.string.ui_str_nstream_room_correction_plus),
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable {
                        // Sends the current value one increment higher, but not above
                        // maxCorrection. A value of 0 with increment 1 sends 1.
                        onValueChanged((correction + correctionIncrement).coerceAtMost(maxCorrection))
                    },
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary),
            )
            // Closing spacer that mirrors the one at the start of the row.
            Spacer(modifier = Modifier)
        }

        // need to fill the box height to position the volume view at the base
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            // In the stateful path, volume events from here reach volumeViewModel.onEvent, and the
            // new VolumeState flows back through volumeState.
            VolumeRoot(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                state = volumeState,
                onVolumeEvent = onVolumeEvent
            )
        }
    }
}

/**
 * The parameter provider supplies the darkTheme flag. Sample data: signal 3 of 3, correction 0,
 * step 1, range -15 to 15, default VolumeState and no-op callbacks.
 */
@Preview
@Composable
fun RoomCorrectionCentreSignalPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean
) {
    // Applies the app theme in the supplied mode so the themed image painter and color scheme
    // resolve as they would at run time.
    NaimTheme(darkTheme) {
        // Mixes positional arguments with the named volumeState. Kotlin allows this because
        // volumeState sits in its own position, so the arguments after it still line up
        // positionally.
        RoomCorrectionCentreSignalScreen(
            R.string.ui_str_nstream_room_correction_room_symmetry,
            R.string.ui_str_nstream_room_correction_signal,
            R.string.ui_str_nstream_room_correction_centre_signal_test_instructions,
            3,
            3,
            0,
            1,
            -15,
            15,
            volumeState = VolumeState(),
            {},
            R.string.ui_str_nstream_general_next,
            R.string.ui_str_nstream_back,
            {},
            {},
            {},
            {}

        )
    }
}
