/*
 * Builds the room-correction setup wizard as a Compose NavHost with string routes. Each
 * destination hands its button callbacks to RoomCalibrationViewModel calls, then either navigates
 * forward or pops the back stack. The same viewModel and volumeViewModel instances go to every
 * destination, so calls from one screen and the next act on one object. The forward path runs from
 * a welcome route through the step 1 distance screens, the step 2 centre-signal test and the step
 * 3 tonal test to complete. Every close button ends at the caller's onClickClose.
 */
package com.ralbenor.roomcorrection.navigation

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.snap
import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.ralbenor.roomcorrection.R
import com.ralbenor.roomcorrection.compose.RoomCorrectionBackWallBoundariesScreen
import com.ralbenor.roomcorrection.compose.RoomCorrectionCentreSignalScreen
import com.ralbenor.roomcorrection.compose.RoomCorrectionCurrentCalibrationSummaryScreen
import com.ralbenor.roomcorrection.compose.RoomCorrectionInformationScreen
import com.ralbenor.roomcorrection.compose.RoomCorrectionListenerBoundariesScreen
import com.ralbenor.roomcorrection.compose.RoomCorrectionSeparationBoundariesScreen
import com.ralbenor.roomcorrection.compose.RoomCorrectionSideWallBoundariesScreen
import com.ralbenor.roomcorrection.compose.RoomCorrectionSignalVolume
import com.ralbenor.roomcorrection.viewmodel.RoomCalibrationViewModel
import com.ralbenor.shareduicompose.presentation.volume.VolumeViewModel
import io.sentry.compose.withSentryObservableEffect

/**
 * startDestination must name one of the routes registered below. onClickClose goes to every screen
 * and is also passed into nextCalibrationStep and previousCalibrationStep.
 */
@Composable
fun RoomCorrectionRoot(
    viewModel: RoomCalibrationViewModel,
    volumeViewModel: VolumeViewModel,
    startDestination: String,
    onClickClose: () -> Unit
) {
    // The controller is remembered, so it survives recomposition. Sentry's observable effect is
    // attached to it, so route changes are recorded.
    val navController = rememberNavController().withSentryObservableEffect()

    // snap() makes both fades finish at once, so switching routes shows no visible animation.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        enterTransition = { fadeIn(animationSpec = snap()) },
        exitTransition = { fadeOut(animationSpec = snap()) },
    ) {
        // No navigate call in this graph targets this route, so it appears only when the caller
        // passes it as startDestination.
        composable("current_summary") {
            RoomCorrectionCurrentCalibrationSummaryScreen(
                viewModel = viewModel,
                volumeViewModel = volumeViewModel,
                onClickClose = onClickClose
            )
        }

        composable("welcome") {
            // Start stops any playback and then creates a calibration before the first measurement
            // screen opens. No back callback is passed here.
            RoomCorrectionInformationScreen(
                titleRes = R.string.ui_str_nstream_room_correction_new_calibration_title,
                headerRes = R.string.ui_str_nstream_room_correction_room_correction,
                descriptionRes = R.string.ui_str_nstream_room_correction_new_calibration_description,
                viewModel = viewModel,
                buttonOneRes = R.string.ui_str_nstream_start,
                onClickButtonOne = {
                    viewModel.stopPlayback()
                    viewModel.createCalibration()
                    navController.navigate("step_1_intro")
                },
                onClickClose = onClickClose,
                showCloseButton = true,
                useRoomCorrectionImages = true
            )
        }

        composable("welcome_existing_calibration") {
            // Button one ends any running calibration, stops playback and resets the calibration.
            // The onClickBack path makes the same two stop calls but skips resetCalibration. Both
            // paths then open step_1_intro.
            RoomCorrectionInformationScreen(
                titleRes = R.string.ui_str_nstream_room_correction_new_calibration_title,
                headerRes = R.string.ui_str_nstream_room_correction_room_correction,
                descriptionRes = R.string.ui_str_nstream_room_correction_new_calibration_description,
                viewModel = viewModel,
                buttonOneRes = R.string.ui_str_nstream_room_correction_new_calibration,
                buttonTwoRes = R.string.ui_str_nstream_room_correction_modifiy_calibration,
                showInfoButton = true,
                onClickButtonOne = {
                    viewModel.stopCalibration()
                    viewModel.stopPlayback()
                    viewModel.resetCalibration()
                    navController.navigate("step_1_intro")
                },
                onClickBack = {
                    viewModel.stopCalibration()
                    viewModel.stopPlayback()
                    navController.navigate("step_1_intro")
                },
                onClickClose = onClickClose,
                showCloseButton = true,
                useRoomCorrectionImages = true
            )
        }

        composable("step_1_intro") {
            // The unit chosen here reaches the view model through setDistanceUnit before any
            // distance screen is shown. Back pops to whichever welcome route pushed this one.
            RoomCorrectionInformationScreen(
                titleRes = R.string.ui_str_nstream_room_correction_new_calibration_title,
                step = 1,
                headerRes = R.string.ui_str_nstream_room_correction_room_measurements,
                descriptionRes = R.string.ui_str_nstream_room_correction_room_measurements_description,
                allowUnitSwitching = true,
                viewModel = viewModel,
                buttonOneRes = R.string.ui_str_nstream_start,
                buttonTwoRes = R.string.ui_str_nstream_back,
                setDistanceUnit = { unit ->
                    viewModel.setDistanceUnit(unit)
                },
                onClickButtonOne = {
                    navController.navigate("step_1_back_wall")
                },
                onClickBack = {
                    navController.popBackStack()
                },
                onClickClose = onClickClose,
            )
        }

        composable("step_1_back_wall") {
            // onClickPrimary must supply at least two distances here (index 0 and 1), or this throws. The
            // separation and listening screens need at least one.
            RoomCorrectionBackWallBoundariesScreen(
                viewModel,
                onClickPrimary = { distances ->
                    viewModel.setBackWallDistances(distances[0], distances[1])
                    navController.navigate("step_1_side_wall")
                },
                onClickSecondary = { navController.popBackStack() },
                onClickClose = onClickClose
            )
        }

        composable("step_1_side_wall") {
            // Like the back wall screen, this reads two distances, one from index 0 and one from
            // index 1.
            RoomCorrectionSideWallBoundariesScreen(
                viewModel = viewModel,
                onClickPrimary = { distances ->
                    viewModel.setSideWallDistances(distances[0], distances[1])
                    navController.navigate("step_1_between_speakers")
                },
                onClickSecondary = { navController.popBackStack() },
                onClickClose = onClickClose
            )
        }

        composable("step_1_between_speakers") {
            // Only the first distance is read. Any extra entries in the list are ignored.
            RoomCorrectionSeparationBoundariesScreen(
                viewModel = viewModel,
                onClickPrimary = { distances ->
                    viewModel.setBetweenDistance(distances[0])
                    navController.navigate("step_1_listen_point")
                },
                onClickSecondary = { navController.popBackStack() },
                onClickClose = onClickClose
            )
        }

        composable("step_1_listen_point") {
            // The listening distance is stored and setKeepAliveTimeout(20) is called. Both happen
            // before step 2, which is where calibration is started.
            RoomCorrectionListenerBoundariesScreen(
                viewModel = viewModel,
                onClickPrimary = { distances ->
                    viewModel.setListeningPointDistance(distances[0])
                    viewModel.setKeepAliveTimeout(20)
                    navController.navigate("step_2_intro")
                },
                onClickSecondary = { navController.popBackStack() },
                onClickClose = onClickClose
            )
        }

        composable("step_2_intro") {
            // Calibration starts only when the user presses Start to leave this intro. Going back
            // from here pops to the listening-point screen without starting it.
            RoomCorrectionInformationScreen(
                titleRes = R.string.ui_str_nstream_room_correction_listening_test,
                step = 2,
                headerRes = R.string.ui_str_nstream_room_correction_room_symmetry,
                descriptionRes = R.string.ui_str_nstream_room_correction_room_symmetry_instructions,
                iconDarkRes = R.drawable.ic_room_correction_centre_signal_dark,
                iconLightRes = R.drawable.ic_room_correction_centre_signal_light,
                buttonOneRes = R.string.ui_str_nstream_start,
                buttonTwoRes = R.string.ui_str_nstream_back,
                onClickButtonOne = {
                    viewModel.startCalibration()
                    navController.navigate("step_2_centre_signals")
                },
                onClickBack = {
                    navController.popBackStack()
                },
                onClickClose = onClickClose,
            )
        }

        composable("step_2_centre_signals") {
            RoomCorrectionCentreSignalScreen(
                viewModel = viewModel,
                volumeViewModel = volumeViewModel,
                onValueChanged = viewModel::setCurrentPhaseStep,
                onClickPrimary = { last ->
                    if (last) {
                        // On the last centre-signal step the tone is stopped before step 3 opens.
                        // The step 3 intro's back button calls startTestTone to resume it when
                        // returning here.
                        viewModel.stopTestTone()
                        navController.navigate("step_3_intro")
                    } else {
                        // For any earlier step the view model advances itself, taking onClickClose
                        // as its callback. No navigation happens, so this route stays on screen.
                        viewModel.nextCalibrationStep(onClickClose)
                    }
                },
                onClickSecondary = { first ->
                    if (first) {
                        // On the first step, going back stops both the tone and the calibration
                        // before popping to step_2_intro. Pressing Start there calls
                        // startCalibration again.
                        viewModel.stopTestTone()
                        viewModel.stopCalibration()
                        navController.popBackStack()
                    } else {
                        // For later steps, back moves the view model one step earlier and stays on
                        // this route.
                        viewModel.previousCalibrationStep(onClickClose)
                    }
                },
                onClickClose = onClickClose
            )
        }

        composable("step_3_intro") {
            // Start navigates first and then calls startTonalCalibration. Back restarts the test
            // tone before popping to the centre-signal screen, which runs with the tone playing.
            RoomCorrectionInformationScreen(
                titleRes = R.string.ui_str_nstream_room_correction_listening_test,
                step = 3,
                headerRes = R.string.ui_str_nstream_room_correction_tonal_balance,
                descriptionRes = R.string.ui_str_nstream_room_correction_tonal_balance_instructions,
                buttonOneRes = R.string.ui_str_nstream_start,
                buttonTwoRes = R.string.ui_str_nstream_back,
                onClickButtonOne = {
                    navController.navigate("step_3_test_signals")
                    viewModel.startTonalCalibration()
                },
                onClickBack = {
                    viewModel.startTestTone()
                    navController.popBackStack()
                },
                onClickClose = onClickClose
            )
        }

        composable("step_3_test_signals") {
            RoomCorrectionSignalVolume(
                viewModel = viewModel,
                volumeViewModel = volumeViewModel,
                onValueChanged = viewModel::setCurrentPhaseStep,
                onClickPrimary = { last ->
                    if (last) {
                        // Unlike step 2, nextCalibrationStep runs after this if on every primary
                        // click. On the last step it therefore runs after the navigation to
                        // complete has been requested.
                        viewModel.stopTestTone()
                        navController.navigate("complete")
                    }
                    viewModel.nextCalibrationStep(onClickClose)
                },
                onClickSecondary = { first ->
                    if (first) {
                        // In the same way, previousCalibrationStep runs after this branch on every
                        // secondary click, the first step included. On the first step it follows
                        // the pop back to the step 3 intro.
                        viewModel.stopTestTone()
                        navController.popBackStack()
                    }
                    viewModel.previousCalibrationStep(onClickClose)
                },
                onClickClose = onClickClose
            )
        }

        composable("complete") {
            // This route has no navigate or pop. Both the finish button and the close button call
            // onClickClose, so leaving the wizard from here is handled by the caller.
            RoomCorrectionInformationScreen(
                titleRes = R.string.ui_str_nstream_room_correction_new_calibration_title,
                headerRes = R.string.ui_str_nstream_room_correction_setup_complete,
                descriptionRes = R.string.ui_str_nstream_room_correction_setup_complete_instructions,
                imageDarkRes = R.drawable.ic_room_correction_complete_dark,
                imageLightRes = R.drawable.ic_room_correction_complete_light,
                buttonOneRes = R.string.ui_str_nstream_setup_registration_finish,
                onClickButtonOne = onClickClose,
                onClickClose = onClickClose
            )
        }
    }
}
