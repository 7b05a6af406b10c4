/*
 * Configures the shared information screen as step 2 of the listening test. It shows the
 * room-symmetry instructions with the centre-signal icon in dark and light variants.
 */
package com.ralbenor.roomcorrection.compose

import androidx.compose.runtime.Composable
import com.ralbenor.roomcorrection.R

@Suppress("unused")
@Composable
internal fun RoomSymmetryInformationContent() {
    // The title and the Start and Back labels match the step 3 tonal-balance screen, so only the
    // step number, instruction texts and icons differ.
    RoomCorrectionInformationScreen(
        title = R.string.ui_str_nstream_room_correction_listening_test,
        step = 2,
        instructionsTitle = R.string.ui_str_nstream_room_correction_room_symmetry,
        instructionsDescription = R.string.ui_str_nstream_room_correction_room_symmetry_instructions,
        icDark = R.drawable.ic_room_correction_centre_signal_dark,
        icLight = R.drawable.ic_room_correction_centre_signal_light,
        startString = R.string.ui_str_nstream_start,
        backString = R.string.ui_str_nstream_back,
        onStart = {},
        onBack = {}
    )
}
