/*
 * Collects room-correction measurements on four screens: back wall, side wall, speaker separation
 * and listening point. Each screen is a thin wrapper that reads the distance unit and the profile
 * details from RoomCalibrationViewModel, then passes resource ids and saved distances to one
 * shared form. The form turns each saved millimetre value into one-decimal text in the current
 * unit and shows one DistanceInput per value. It also keeps a per-field error flag that disables
 * the primary button. On the primary click, the current texts are parsed back to doubles and
 * passed to onClickPrimary in field order. The preview functions wrap each screen in NaimTheme
 * with a view model built from a "preview" ProductIdentity.
 */
package com.ralbenor.roomcorrection.compose

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.common.ralbenor.ProductIdentity
import com.ralbenor.roomcorrection.DistanceUnit
import com.ralbenor.roomcorrection.R
import com.ralbenor.roomcorrection.viewmodel.RoomCalibrationViewModel
import com.ralbenor.shareduicompose.presentation.components.ThemedImagePainter
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * Room measure - back wall
 */
@Composable
fun RoomCorrectionBackWallBoundariesScreen(
    viewModel: RoomCalibrationViewModel,
    onClickPrimary: (List<Double>) -> Unit,
    onClickSecondary: () -> Unit,
    onClickClose: () -> Unit,
) {
    // Both values are collected as Compose state, so a change of unit or of the profile details
    // recomposes this screen. Two labels are passed, one per speaker, so backWallDistances may
    // hold at most two entries, because each entry looks up its label by index.
    val distanceUnit by viewModel.distanceUnit.collectAsState()
    val viewState by viewModel.profileDetailsFlow.collectAsState()
    RoomCorrectionBoundariesScreen(
        title = R.string.ui_str_nstream_room_correction_room_measurements,
        lightModeImageId = R.drawable.ic_room_correction_back_wall_light,
        darkModeImageId = R.drawable.ic_room_correction_back_wall_dark,
        header = R.string.ui_str_nstream_room_correction_back_wall,
        body = R.string.ui_str_nstream_room_correction_back_wall_instructions,
        inputParams = listOf(R.string.ui_str_nstream_room_correction_left_speaker,
            R.string.ui_str_nstream_room_correction_right_speaker),
        initialDistances = viewState.backWallDistances,
        maxDistance = viewState.maxDistance,
        distanceUnit = distanceUnit,
        onClickPrimary = onClickPrimary,
        onClickSecondary = onClickSecondary,
        onClickClose = onClickClose,
    )
}

/**
 * Room measure - side wall
 */
@Composable
fun RoomCorrectionSideWallBoundariesScreen(
    viewModel: RoomCalibrationViewModel,
    extraTextId: Int = R.string.ui_str_nstream_room_correction_side_wall_instructions_extra,
    onClickPrimary: (List<Double>) -> Unit,
    onClickSecondary: () -> Unit,
    onClickClose: () -> Unit,
) {
    // Works the same way as the back-wall screen but also passes extraTextId, which the form
    // renders below the inputs; a caller can give another string id to change that text.
    val distanceUnit by viewModel.distanceUnit.collectAsState()
    val viewState by viewModel.profileDetailsFlow.collectAsState()
    RoomCorrectionBoundariesScreen(
        title = R.string.ui_str_nstream_room_correction_room_measurements,
        lightModeImageId = R.drawable.ic_room_correction_side_wall_light,
        darkModeImageId = R.drawable.ic_room_correction_side_wall_dark,
        header = R.string.ui_str_nstream_room_correction_side_wall,
        body = R.string.ui_str_nstream_room_correction_side_wall_instructions,
        inputParams = listOf(R.string.ui_str_nstream_room_correction_left_speaker,
            R.string.ui_str_nstream_room_correction_right_speaker),
        initialDistances = viewState.sideWallDistances,
        maxDistance = viewState.maxDistance,
        distanceUnit = distanceUnit,
        extraText = extraTextId,
        onClickPrimary = onClickPrimary,
        onClickSecondary = onClickSecondary,
        onClickClose = onClickClose,
    )
}

/**
 * Room measure - separation
 */
@Composable
fun RoomCorrectionSeparationBoundariesScreen(
    viewModel: RoomCalibrationViewModel,
    onClickPrimary: (List<Double>) -> Unit,
    onClickSecondary: () -> Unit,
    onClickClose: () -> Unit,
) {
    // No title is passed, so the form's default title is used. There is only one label, so
    // separationDistance may hold at most one entry.
    val distanceUnit by viewModel.distanceUnit.collectAsState()
    val viewState by viewModel.profileDetailsFlow.collectAsState()
    RoomCorrectionBoundariesScreen(
        lightModeImageId = R.drawable.ic_room_correction_distance_light,
        darkModeImageId = R.drawable.ic_room_correction_distance_dark,
        header = R.string.ui_str_nstream_room_correction_distance_apart,
        body = R.string.ui_str_nstream_room_correction_distance_apart_instructions,
        inputParams = listOf(R.string.ui_str_nstream_room_correction_distance),
        initialDistances = viewState.separationDistance,
        maxDistance = viewState.maxDistance,
        distanceUnit = distanceUnit,
        onClickPrimary = onClickPrimary,
        onClickSecondary = onClickSecondary,
        onClickClose = onClickClose,
    )
}

/**
 * Room measure - listener
 */
@Composable
fun RoomCorrectionListenerBoundariesScreen(
    viewModel: RoomCalibrationViewModel,
    onClickPrimary: (List<Double>) -> Unit,
    onClickSecondary: () -> Unit,
    onClickClose: () -> Unit,
) {
    // Only this variant sets info, which adds the icon row under the instructions. With a single
    // label, listenerDistance may hold at most one entry.
    val distanceUnit by viewModel.distanceUnit.collectAsState()
    val viewState by viewModel.profileDetailsFlow.collectAsState()
    RoomCorrectionBoundariesScreen(
        title = R.string.ui_str_nstream_room_correction_room_measurements,
        lightModeImageId = R.drawable.ic_room_correction_listening_point_light,
        darkModeImageId = R.drawable.ic_room_correction_listening_point_dark,
        header = R.string.ui_str_nstream_room_correction_distance_listening_point,
        body = R.string.ui_str_nstream_room_correction_distance_listening_point_instructions,
        info = R.string.ui_str_nstream_room_correction_distance_listening_point_info,
        inputParams = listOf(R.string.ui_str_nstream_room_correction_distance),
        initialDistances = viewState.listenerDistance,
        maxDistance = viewState.maxDistance,
        distanceUnit = distanceUnit,
        onClickPrimary = onClickPrimary,
        onClickSecondary = onClickSecondary,
        onClickClose = onClickClose,
    )
}

/**
 * Shared form: initialDistances and maxDistance are in millimetres, since both go through
 * fromMillimeters. The number of input fields equals initialDistances.size, so an empty list shows
 * no fields and onClickPrimary receives an empty list.
 */
@Composable
fun RoomCorrectionBoundariesScreen(
    @StringRes title: Int = R.string.ui_str_nstream_room_correction_room_measurements,
    @DrawableRes lightModeImageId: Int,
    @DrawableRes darkModeImageId: Int,
    @StringRes header: Int,
    @StringRes body: Int,
    @StringRes info: Int? = null,
    @StringRes inputParams: List<Int> = emptyList(),
    initialDistances: List<Int> = emptyList(),
    maxDistance: Int,
    distanceUnit: DistanceUnit,
    @StringRes extraText: Int? = null,
    @StringRes nextText: Int = R.string.ui_str_nstream_general_next,
    @StringRes backText: Int = R.string.ui_str_nstream_back,
    onClickPrimary: (List<Double>) -> Unit,
    onClickSecondary: () -> Unit,
    onClickClose: () -> Unit,
) {
    // A plain list, not Compose state, rebuilt each time the input row composes. onPrimary reads
    // it at click time, so it sends the texts from the latest composition, in field order.
    val distances = ArrayList<String>()
    // Starts with one false entry and is padded with false as more fields appear. Each field's
    // flag is written by its DistanceInput callback, and because this is a snapshot list, those
    // writes recompose readers such as buttonEnabled and the error text.
    val inputHasError = remember { mutableStateListOf(false) }
    val buttonEnabled: Boolean = !inputHasError.contains(true)

    // Example: the field text "2,5" becomes "2.5" and yields 2.5. Text that still fails to parse,
    // such as an empty field, is sent as 0.0 rather than dropped, so the list length always
    // matches the number of fields.
    val onPrimary = {
        onClickPrimary(distances.map {
            // Replace comma instances with period
            it.replace(",", ".").toDoubleOrNull() ?: 0.0
        })
    }

    // stepIndex is fixed at 1 for all four variants; the content lambda below supplies the body of
    // the shared screen frame.
    RoomCorrectionScreen(
        title = title,
        stepIndex = 1,
        primaryLabel = nextText,
        secondaryLabel = backText,
        onPrimaryClick = onPrimary,
        onSecondaryClick = onClickSecondary,
        primaryEnabled = buttonEnabled,
        onCloseClick = onClickClose
    ) {
        // ThemedImagePainter chooses between the light and dark drawables. fillMaxHeight(0.5f)
        // gives the illustration half of the height available to it.
        Image(
            painter = ThemedImagePainter(lightModeImageId, darkModeImageId),
            contentDescription = null,
            modifier = Modifier
                .fillMaxHeight(0.5f)
                .fillMaxWidth(),
        )

        Text(
            text = stringResource(id = header),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 30.dp),
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold)
        )

        Text(
            text = stringResource(id = body),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 30.dp, end = 30.dp, top = 11.dp),
            style = MaterialTheme.typography.bodyMedium,
        )

        // info is nullable, so the icon row is composed only when a string id is supplied.
        if (info != null) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 30.dp, end = 30.dp, top = 20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = Icons.Outlined.Info,
                    contentDescription = null,
                    modifier = Modifier.padding(end = 5.dp)
                )
                Text(
                    text = stringResource(id = info),
                    modifier = Modifier
                        .fillMaxWidth(),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }

        // SpaceEvenly, together with weight(1f) on each input, splits the width equally, so two
        // speaker fields sit side by side at the same size.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, end = 15.dp, top = 20.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
        ) {
            // Cleared first so a recomposition of this row replaces the previous pass's texts
            // instead of appending to them. The adds below then run in index order, matching
            // labels and error flags.
            distances.clear()
            // mm is a millimetre value. inputParams must have an entry for every index here, or
            // the label lookup throws.
            initialDistances.forEachIndexed { index, mm ->
                // Keyed on the unit and the initial value so the text survives recomposition but
                // is rebuilt when either changes
                val textState: MutableState<String> = remember(distanceUnit, mm) {
                    // "%.1f" formats with the default locale, so in locales whose decimal
                    // separator is a comma the text holds a comma. onPrimary turns that back into
                    // a period before parsing.
                    mutableStateOf(
                        if (initialDistances.size > index) {
                            "%.1f".format(distanceUnit.fromMillimeters(mm))
                        } else {
                            "%.1f".format(distanceUnit.fromMillimeters(0))
                        }
                    )
                }

                // Records the text as it stands in this composition; onPrimary later parses
                // exactly this value.
                distances.add(textState.value)

                // Pads the error list so that inputHasError[index] exists before the callback
                // writes to it. The list starts with one entry, so without this step the second
                // field's write would go out of bounds.
                if (inputHasError.size <= index) {
                    inputHasError.add(false)
                }

                // limit runs from 0 up to maxDistance converted into the current unit. The input
                // reports through errorStatus whether its text is acceptable against that range.
                DistanceInput(
                    modifier = Modifier
                        .weight(1f)
                        .padding(15.dp),
                    label = inputParams[index],
                    distanceUnit = distanceUnit,
                    textValue = textState.value,
                    limit = 0.0..(distanceUnit.fromMillimeters(maxDistance)),
                    onValueChanged = remember(index, textState) {
                        { newTextValue: String, errorStatus: Boolean ->
                            textState.value = newTextValue
                            // Writing the flag disables or re-enables the primary button and shows
                            // or hides the error message on the next recomposition.
                            inputHasError[index] = errorStatus
                        }
                    },
                )
            }
        }

        // One message covers the whole row, whichever field is invalid, and it disappears only
        // once every flag is false.
        if (inputHasError.contains(true)) {
            // The when covers both DistanceUnit values, so the message matches the unit the user
            // is typing in.
            val errorMsg = when (distanceUnit) {
                DistanceUnit.Meters -> {
                    R.string.ui_str_nstream_room_correction_distance_error_meters
                }

                DistanceUnit.Feet -> {
                    R.string.ui_str_nstream_room_correction_distance_error_feet
                }
            }

            Text(
                text = stringResource(id = errorMsg),
                modifier = Modifier
                    .padding(start = 30.dp, top = 8.dp, end = 30.dp),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.error,
            )
        }

        // Of the four wrappers, only the side-wall screen passes a value here, through its
        // extraTextId default.
        if (extraText != null) {
            Text(
                text = stringResource(id = extraText),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 30.dp, end = 30.dp, top = 20.dp),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/**
 * Renders the back-wall screen in the light or dark theme chosen by the flag from
 * LightModePreviewParameterProvider.
 */
@Composable
fun RoomCorrectionBackWallPreview(
    @PreviewParameter(
        LightModePreviewParameterProvider::class
    ) darkTheme: Boolean
) {
    // The view model is constructed directly, so the screen shows whatever distances and unit it
    // starts with.
    NaimTheme(darkTheme) {
        RoomCorrectionBackWallBoundariesScreen(
            viewModel = RoomCalibrationViewModel(ProductIdentity("preview")),
            onClickPrimary = {},
            onClickSecondary = {},
            onClickClose = {},
        )
    }
}

/**
 * Renders the side-wall screen, including its extra text, in the theme given by darkTheme.
 */
@Composable
fun RoomCorrectionSideWallPreview(
    @PreviewParameter(
        LightModePreviewParameterProvider::class
    ) darkTheme: Boolean
) {
    NaimTheme(darkTheme) {
        RoomCorrectionSideWallBoundariesScreen(
            viewModel = RoomCalibrationViewModel(ProductIdentity("preview")),
            onClickPrimary = {},
            onClickSecondary = {},
            onClickClose = {},
        )
    }
}

/**
 * Renders the single-field separation screen in the theme given by darkTheme.
 */
@Composable
fun RoomCorrectionBetweenPreview(
    @PreviewParameter(
        LightModePreviewParameterProvider::class
    ) darkTheme: Boolean
) {
    NaimTheme(darkTheme) {
        RoomCorrectionSeparationBoundariesScreen(
            viewModel = RoomCalibrationViewModel(ProductIdentity("preview")),
            onClickPrimary = {},
            onClickSecondary = {},
            onClickClose = {},
        )
    }
}

/**
 * Renders the listening-point screen, the only one with the info row, in the theme given by
 * darkTheme.
 */
@Composable
fun RoomCorrectionListenPointPreview(
    @PreviewParameter(
        LightModePreviewParameterProvider::class
    ) darkTheme: Boolean
) {
    NaimTheme(darkTheme) {
        RoomCorrectionListenerBoundariesScreen(
            viewModel = RoomCalibrationViewModel(ProductIdentity("preview")),
            onClickPrimary = {},
            onClickSecondary = {},
            onClickClose = {},
        )
    }
}
