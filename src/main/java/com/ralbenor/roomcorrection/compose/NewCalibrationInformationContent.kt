/*
 * Fills the shared room-correction information screen with the new-calibration texts and button
 * labels. Step, icon and image arguments are left out, so the screen's own defaults for them
 * apply.
 */
package com.ralbenor.roomcorrection.compose

import androidx.compose.runtime.Composable
import com.ralbenor.roomcorrection.R

@Suppress("unused")
@Composable
internal fun NewCalibrationInformationContent() {
    // This is the only content screen here that passes startEnabled, set explicitly to true.
    RoomCorrectionInformationScreen(
        title = R.string.ui_str_nstream_room_correction_new_calibration_title,
        instructionsTitle = R.string.ui_str_nstream_room_correction_room_correction,
        instructionsDescription = R.string.ui_str_nstream_room_correction_new_calibration_description,
        startString = R.string.ui_str_nstream_room_correction_new_calibration,
        backString = R.string.ui_str_nstream_room_correction_modifiy_calibration,
        startEnabled = true,
        onStart = {},
        onBack = {}
    )
}
