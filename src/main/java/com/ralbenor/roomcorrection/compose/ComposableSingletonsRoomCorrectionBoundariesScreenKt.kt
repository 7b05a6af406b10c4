/*
 * Holds fixed composable lambdas for the boundaries screen. lambda7 draws that screen with one set
 * of sample drawables, strings, depths and unit. lambda6 wraps lambda5 in a Material 3 Surface,
 * and lambda8 does the same for lambda7, so each draws on the theme's background.
 */
package com.ralbenor.roomcorrection.compose

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import com.ralbenor.roomcorrection.DistanceUnit
import com.ralbenor.roomcorrection.R

internal object ComposableSingletonsRoomCorrectionBoundariesScreenKt {

    val lambda1: @Composable () -> Unit = ComposableSingletonsRoomCorrectionBoundariesScreenKt1

    val lambda2: @Composable () -> Unit = ComposableSingletonsRoomCorrectionBoundariesScreenKt2

    val lambda3: @Composable () -> Unit = ComposableSingletonsRoomCorrectionBoundariesScreenKt3

    val lambda4: @Composable () -> Unit = ComposableSingletonsRoomCorrectionBoundariesScreenKt4

    val lambda5: @Composable () -> Unit = ComposableSingletonsRoomCorrectionBoundariesScreenKt5

    val lambda6: @Composable () -> Unit = { Surface(content = lambda5) }

    /**
     * 50 * 1000 gives 50000 millimetres, shown in metres. The suggested-depth list holds a single
     * value, and all three callbacks are empty, so validating, skipping or going back does nothing
     * here.
     */
    val lambda7: @Composable () -> Unit = { RoomCorrectionBoundariesScreen(
        lightModeImageDrawableIdRes = R.drawable.ic_room_correction_listening_point_light,
        darkModeImageDrawableIdRes = R.drawable.ic_room_correction_listening_point_dark,
        instructionTitleStringIdRes = R.string.ui_str_nstream_room_correction_distance_listening_point,
        listOfInstructionStringIdRes = R.string.ui_str_nstream_room_correction_distance_listening_point_instructions,
        instructionInfoStringIdRes = R.string.ui_str_nstream_room_correction_distance_listening_point_info,
        listOfIntraductionStringIdRes = listOf(R.string.ui_str_nstream_room_correction_distance),
        listOfSuggestedDepthIntegerNumberRes = listOf(6171),
        speakerDepthInMillimeters = 50 * 1000,
        distanceUnit = DistanceUnit.Meters,
        onValidateSpeakerDepthInMillimeter = { },
        onSkip = { },
        onBack = { },
    ) }

    /**
     * Reads lambda7 each time it runs and passes it as the Surface content.
     */
    val lambda8: @Composable () -> Unit = { Surface(content = lambda7) }
}
