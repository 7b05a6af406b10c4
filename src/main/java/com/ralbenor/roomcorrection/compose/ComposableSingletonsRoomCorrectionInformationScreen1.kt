/*
 * Provides one reusable composable lambda that renders RoomCorrectionInformationScreen with fixed
 * string resources for its title, instruction heading, instruction text and continue label.
 */
package com.ralbenor.roomcorrection.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.ralbenor.roomcorrection.R

// New calibration information screen with no-op actions.
internal val ComposableSingletonsRoomCorrectionInformationScreen1 = composableLambdaInstance(-756290664, false) @Composable {
    // Each text is passed as an R.string resource id, not as a resolved string.
    RoomCorrectionInformationScreen(
        title = R.string.ui_str_nstream_room_correction_new_calibration_title,
        instructionTitle = R.string.ui_str_nstream_room_correction_room_correction,
        instructionText = R.string.ui_str_nstream_room_correction_new_calibration_description,
        continueText = R.string.ui_str_nstream_start,
        cancelAction = { },
        continueAction = { }
    )
} as @Composable () -> Unit
