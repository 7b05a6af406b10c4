/*
 * Builds the room correction information screens in Compose. RoomCorrectionInformationScreen reads
 * the distance unit from an optional view model and settles the defaults: the fallback images, the
 * info callback and whether the switch is shown. It then passes plain values to the stateless
 * RoomCorrectionInformationContent, which lays them out inside the RoomCorrectionScreen frame.
 * UnitSelectionSwitch maps a boolean to a DistanceUnit and reports each change through its
 * callback, holding no state of its own. checkCalibrationStateAndConfirm lets an action run only
 * once the calibration state is Ready, and shows a warning dialog otherwise.
 */
package com.ralbenor.roomcorrection.compose

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import com.ralbenor.shareduicompose.presentation.components.ThemedSwitch
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * Binds the stateless content to the view model when one is given: the distance unit for the
 * switch, and the info dialog. Screens without a view model show no unit switch or info button.
 */
@Composable
fun RoomCorrectionInformationScreen(
    @StringRes titleRes: Int,
    step: Int? = null,
    @StringRes headerRes: Int,
    @StringRes descriptionRes: Int,
    viewModel: RoomCalibrationViewModel? = null,
    @StringRes buttonOneRes: Int,
    @StringRes buttonTwoRes: Int? = null,
    @DrawableRes iconDarkRes: Int? = null,
    @DrawableRes iconLightRes: Int? = null,
    @DrawableRes imageDarkRes: Int? = null,
    @DrawableRes imageLightRes: Int? = null,
    useRoomCorrectionImages: Boolean = false,
    allowUnitSwitching: Boolean = false,
    showInfoButton: Boolean = false,
    showCloseButton: Boolean = false,
    setDistanceUnit: (DistanceUnit) -> Unit = {},
    onClickButtonOne: () -> Unit,
    onClickBack: () -> Unit = {},
    onClickClose: () -> Unit,
) {
    // collectAsState subscribes to the view model's distanceUnit flow and recomposes when it
    // emits. Without a view model, unit is null, so the switch is hidden and the unit below falls
    // back to meters.
    val unit = viewModel?.distanceUnit?.collectAsState()
    // An explicit image always wins. Otherwise the room correction drawable is used only when
    // useRoomCorrectionImages is true, and null is passed when it is false. For example,
    // imageDarkRes = null with useRoomCorrectionImages = false gives null, so no image is drawn.
    // The switch needs both allowUnitSwitching and a view model, and onClickInfo stays null unless
    // there is a view model and showInfoButton is true.
    RoomCorrectionInformationContent(
        titleRes, step, headerRes, descriptionRes, buttonOneRes, buttonTwoRes,
        iconDarkRes, iconLightRes,
        imageDarkRes ?: R.drawable.ic_room_correction_dark.takeIf { useRoomCorrectionImages },
        imageLightRes ?: R.drawable.ic_room_correction_light.takeIf { useRoomCorrectionImages },
        allowUnitSwitching && unit != null, unit?.value ?: DistanceUnit.Meters,
        // The info button shows what room correction does, in the view model's dialog.
        onClickInfo = viewModel?.takeIf { showInfoButton }?.let { vm ->
            { vm.showDialog(R.string.ui_str_nstream_room_correction_room_correction, R.string.ui_str_nstream_room_correction_algorithm_text) {} }
        },
        showCloseButton, setDistanceUnit, onClickButtonOne, onClickBack, onClickClose,
    )
}

/**
 * Stateless content in the shared room correction frame: image, header, description, the
 * optional distance-unit switch and icon, and the frame's two buttons (button two goes back).
 */
@Composable
fun RoomCorrectionInformationContent(
    @StringRes titleRes: Int,
    step: Int?,
    @StringRes headerRes: Int,
    @StringRes descriptionRes: Int,
    @StringRes buttonOneRes: Int,
    @StringRes buttonTwoRes: Int?,
    @DrawableRes iconDarkRes: Int?,
    @DrawableRes iconLightRes: Int?,
    @DrawableRes imageDarkRes: Int?,
    @DrawableRes imageLightRes: Int?,
    showDistanceUnitSelection: Boolean,
    distanceUnit: DistanceUnit,
    onClickInfo: (() -> Unit)?,
    showCloseButton: Boolean,
    onSetDistanceUnit: (DistanceUnit) -> Unit,
    onClickButtonOne: () -> Unit,
    onClickBack: () -> Unit,
    onClickClose: () -> Unit,
) {
    // Button two is wired to onClickBack, whatever label buttonTwoRes gives it. The close button
    // is drawn only when showCloseButton is true.
    RoomCorrectionScreen(
        title = titleRes, stepIndex = step, primaryLabel = buttonOneRes, secondaryLabel = buttonTwoRes,
        onPrimaryClick = onClickButtonOne, onSecondaryClick = onClickBack, showClose = showCloseButton, onCloseClick = onClickClose,
    ) {
        // The image takes half of the available height when there is one.
        if (imageDarkRes != null && imageLightRes != null) {
            // The image appears only when both variants are non-null. A caller that gives one
            // explicit variant and relies on the fallback for the other can still end up with no
            // image. A null contentDescription marks the image as decorative for accessibility
            // services.
            Image(
                painter = ThemedImagePainter(imageLightRes, imageDarkRes),
                contentDescription =  null,
                modifier = Modifier.fillMaxHeight(0.5f).fillMaxWidth()
            )
        }
        // The header and the description share the 30dp side padding, so their text lines up. The
        // description adds an 11dp gap above itself.
        Text(
            text = stringResource(headerRes),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 30.dp),
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold)
        )
        Text(
            text = stringResource(descriptionRes),
            modifier = Modifier.fillMaxWidth().padding(start = 30.dp, top = 11.dp, end = 30.dp),
            style = MaterialTheme.typography.bodyMedium
        )
        // A null callback removes the info button entirely; it is never shown in a disabled state.
        onClickInfo?.let {
            IconButton(onClick = it, modifier = Modifier.padding(horizontal = 18.dp)) {
                Icon(Icons.Outlined.Info, contentDescription = null)
            }
        }
        if (showDistanceUnitSelection) {
            // The box centres the switch across the full width and puts 60dp between it and the
            // text above.
            Box(
                modifier = Modifier.fillMaxWidth().padding(top = 60.dp),
                contentAlignment = Alignment.Center
            ) {
                // The meters label is passed as the off side and the feet label as the on side.
                // The switch only reports taps. Its position follows distanceUnit, so it moves
                // after the caller changes the unit that flows back in.
                UnitSelectionSwitch(
                    Modifier,
                    stringResource(R.string.ui_str_nstream_room_correction_distance_meters),
                    stringResource(R.string.ui_str_nstream_room_correction_distance_feet),
                    distanceUnit,
                    onUnitChange = onSetDistanceUnit,
                )
            }
        }
        // The icon is shown only when both the light and dark variants are given. weight(1F) lets
        // it fill the space left below the other items.
        if (iconDarkRes != null && iconLightRes != null) {
            Box(
                modifier = Modifier.weight(1F).fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = ThemedImagePainter(iconLightRes, iconDarkRes),
                    contentDescription =  null
                )
            }
        }
    }
}

/**
 * Two-position switch between the distance units: off is meters, on is feet.
 */
@Composable
internal fun UnitSelectionSwitch(
    modifier: Modifier,
    off: String,
    on: String,
    selected: DistanceUnit,
    onUnitChange: (DistanceUnit) -> Unit,
) = Row(modifier, verticalAlignment = Alignment.CenterVertically) {
    Text(off, Modifier.padding(end = 12.dp))
    // checked is true only for Feet, so any other unit shows the switch as off. When the user
    // flips it from Meters, it becomes true and onUnitChange receives Feet. Flipping it back sends
    // Meters.
    ThemedSwitch(checked = selected == DistanceUnit.Feet, onCheckedChange = { onUnitChange(if (it) DistanceUnit.Feet else DistanceUnit.Meters) })
    Text(on, Modifier.padding(start = 12.dp))
}

/**
 * onConfirm runs only when the state is Ready. For any other state, a warning dialog opens, and
 * its callback runs this same check again with the same calibrationDetails. The action therefore
 * goes ahead only after that object reports Ready.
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

/**
 * PreviewParameter renders each preview once per value from LightModePreviewParameterProvider, and
 * that value is passed to NaimTheme as systemIsLightTheme.
 */
@Preview
@Composable
fun RoomCorrectionWelcomePreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(systemIsLightTheme = lightMode) {
    }
}

@Preview
@Composable
fun RoomCorrectionWelcomeWithExistingCalibrationPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(systemIsLightTheme = lightMode) {
    }
}

@Preview
@Composable
fun RoomCorrectionStepOneIntroPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(systemIsLightTheme = lightMode) {
    }
}

@Preview
@Composable
fun RoomCorrectionStepTwoIntroPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(systemIsLightTheme = lightMode) {
    }
}

@Preview
@Composable
fun RoomCorrectionStepThreeIntroPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(systemIsLightTheme = lightMode) {
    }
}

@Preview
@Composable
fun RoomCorrectionCompletePreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(systemIsLightTheme = lightMode) {
    }
}
