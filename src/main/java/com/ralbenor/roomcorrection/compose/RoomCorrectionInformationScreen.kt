package com.ralbenor.roomcorrection.compose

import androidx.activity.compose.BackHandler
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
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
import com.prirador.domain.entities.roomcalibration.CalibrationDetails
import com.prirador.domain.entities.roomcalibration.RoomEQState
import com.ralbenor.roomcorrection.DistanceUnit
import com.ralbenor.roomcorrection.R
import com.ralbenor.roomcorrection.viewmodel.RoomCalibrationViewModel
import com.ralbenor.shareduicompose.presentation.components.ThemedImagePainter
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * Binds the stateless overload to the view model. It collects calibration details and distance
 * unit, and passes showExtra through as the distance-unit switch flag. When requireConfirm is set,
 * both buttons are gated on the calibration state.
 */
@Composable
fun RoomCorrectionInformationScreen(
    @DrawableRes iconRes: Int,
    @DrawableRes iconResOverride: Int? = null,
    @StringRes headerRes: Int,
    @StringRes bodyRes: Int,
    showExtra: Boolean = false,
    viewModel: RoomCalibrationViewModel,
    secondaryImageDark: Int? = null,
    secondaryImageLight: Int? = null,
    extraRes: Int,
    extraResOverride: Int? = null,
    enabled: Boolean = false,
    onSetDistanceUnit: (DistanceUnit) -> Unit = {},
    onClickPrimary: () -> Unit,
    onClickSecondary: () -> Unit = {},
    onClickClose: () -> Unit,
    showBackHandler: Boolean = false,
    requireConfirm: Boolean = false,
) {
    // The click lambdas read state.value when tapped, so the check sees the latest collected
    // details rather than those at composition time.
    val state = viewModel.calibrationDetailsFlow.collectAsState()
    val unit = viewModel.distanceUnit.collectAsState()
    RoomCorrectionInformationScreen(
        iconRes,
        iconResOverride,
        headerRes,
        bodyRes,
        showExtra,
        unit.value,
        secondaryImageDark = secondaryImageDark,
        secondaryImageLight = secondaryImageLight,
        extraRes = extraRes,
        extraResOverride = extraResOverride,
        enabled = enabled,
        onSetDistanceUnit = onSetDistanceUnit,
        onClickPrimary = {
            if (requireConfirm) {
                // only continue once the calibration is ready
                checkCalibrationStateAndConfirm(viewModel, state.value, onClickPrimary)
            } else {
                onClickPrimary()
            }
        },
        onClickSecondary = {
            if (requireConfirm) {
                // only continue once the calibration is ready
                checkCalibrationStateAndConfirm(viewModel, state.value, onClickSecondary)
            } else {
                onClickSecondary()
            }
        },
        onClickClose = onClickClose,
        showBackHandler = showBackHandler
    )
}

/**
 * Stateless overload that only lays out content and forwards callbacks, which keeps it usable from
 * previews without a view model.
 */
@Composable
fun RoomCorrectionInformationScreen(
    @DrawableRes iconRes: Int,
    @DrawableRes iconResOverride: Int? = null,
    @StringRes header: Int,
    @StringRes body: Int,
    showDistanceUnitSelection: Boolean = false,
    distanceUnit: DistanceUnit = DistanceUnit.Meters,
    primaryImageDark: Int = R.drawable.ic_room_correction_dark,
    primaryImageLight: Int = R.drawable.ic_room_correction_light,
    secondaryImageDark: Int? = null,
    secondaryImageLight: Int? = null,
    extraRes: Int,
    extraResOverride: Int? = null,
    enabled: Boolean = false,
    onSetDistanceUnit: (DistanceUnit) -> Unit = {},
    onClickPrimary: () -> Unit,
    onClickSecondary: () -> Unit = {},
    onClickClose: () -> Unit,
    showBackHandler: Boolean = false
) {
    // The handler is registered only when asked for, so system back goes to onClickClose just like
    // the close button. Otherwise back falls through to any outer handler.
    if (showBackHandler) {
        BackHandler { onClickClose() }
    }
    // The click callbacks are passed as primaryText and secondaryText.
    RoomCorrectionScreen(
        iconRes = iconRes, iconResOverride = iconResOverride, extraRes = extraRes, extraResOverride = extraResOverride, primaryText = onClickPrimary, secondaryText = onClickSecondary, enabled = enabled, onClose = onClickClose
    ) {
        // The primary image always takes half of the available height.
        Image(
            painter = ThemedImagePainter(primaryImageLight, primaryImageDark),
            contentDescription =  null,
            modifier = Modifier.fillMaxHeight(0.5f).fillMaxWidth()
        )
        Text(
            text = stringResource(header),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 30.dp),
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold)
        )
        Text(
            text = stringResource(body),
            modifier = Modifier.fillMaxWidth().padding(start = 30.dp, top = 11.dp, end = 30.dp),
            style = MaterialTheme.typography.bodyMedium
        )
        // Meters is the switch's off position and feet its on position. The current unit comes
        // from the caller, so toggling only reports the new value through onSetDistanceUnit.
        if (showDistanceUnitSelection) {
            Box(
                modifier = Modifier.fillMaxWidth().padding(top = 60.dp),
                contentAlignment = Alignment.Center
            ) {
                UnitSelectionSwitch(
                    off = stringResource(R.string.ui_str_nstream_room_correction_distance_meters),
                    on = stringResource(R.string.ui_str_nstream_room_correction_distance_feet),
                    state = distanceUnit,
                    onToggle = {
                        onSetDistanceUnit(it)
                    }
                )
            }
        }
        // The secondary image is shown only when both the light and dark variants are given.
        // weight(1F) lets it fill the space left below the other items.
        if (secondaryImageDark != null && secondaryImageLight != null) {
            Box(
                modifier = Modifier.weight(1F).fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = ThemedImagePainter(secondaryImageLight, secondaryImageDark),
                    contentDescription =  null
                )
            }
        }
    }
}

/**
 * Runs onConfirm only when the calibration state is Ready. Any other state shows the warning
 * dialog instead, and onConfirm is not called at that point.
 */
private fun checkCalibrationStateAndConfirm(
    viewModel: RoomCalibrationViewModel,
    calibrationDetails: CalibrationDetails,
    onConfirm: () -> Unit
) {
    if (calibrationDetails.state != RoomEQState.Ready) {
        viewModel.showDialog(
            R.string.ui_str_nstream_general_warning,
            R.string.ui_str_room_correction_speaker_state_error_message
        ) { checkCalibrationStateAndConfirm(viewModel, calibrationDetails, onConfirm) }
    } else {
        onConfirm()
    }
}

@Preview
@Composable
fun RoomCorrectionWelcomePreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(lightMode = lightMode) {
    }
}

@Preview
@Composable
fun RoomCorrectionWelcomeWithExistingCalibrationPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(lightMode = lightMode) {
    }
}

@Preview
@Composable
fun RoomCorrectionStepOneIntroPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(lightMode = lightMode) {
    }
}

@Preview
@Composable
fun RoomCorrectionStepTwoIntroPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(lightMode = lightMode) {
    }
}

@Preview
@Composable
fun RoomCorrectionStepThreeIntroPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(lightMode = lightMode) {
    }
}

@Preview
@Composable
fun RoomCorrectionCompletePreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(lightMode = lightMode) {
    }
}
