/*
 * Builds the final setup-complete screen from the shared information screen. It reuses the
 * new-calibration title and shows a completion image in dark and light variants.
 */
package com.ralbenor.roomcorrection.compose

import androidx.compose.runtime.Composable
import com.ralbenor.roomcorrection.R

@Suppress("unused")
@Composable
internal fun SetupCompleteInformationContent() {
    // Only the start label, the finish text, is given, so backString keeps the screen's default.
    RoomCorrectionInformationScreen(
        title = R.string.ui_str_nstream_room_correction_new_calibration_title,
        instructionsTitle = R.string.ui_str_nstream_room_correction_setup_complete,
        instructionsDescription = R.string.ui_str_nstream_room_correction_setup_complete_instructions,
        imageDark = R.drawable.ic_room_correction_complete_dark,
        imageLight = R.drawable.ic_room_correction_complete_light,
        startString = R.string.ui_str_nstream_setup_registration_finish,
        onStart = {},
        onBack = {}
    )
}
