/*
 * Fills RoomCorrectionBoundariesScreen with fixed back-wall sample data in meters: light and dark
 * images, a title, instructions, and two speaker labels with two distances.
 */
package com.ralbenor.roomcorrection.compose

import androidx.compose.runtime.Composable
import com.ralbenor.roomcorrection.DistanceUnit
import com.ralbenor.roomcorrection.R

@Composable
fun RoomCorrectionBoundariesBackWallContent() {
    // The labels and distances lists each hold two entries, and every callback, including the
    // trailing lambda, is empty, so user input changes nothing.
    RoomCorrectionBoundariesScreen(
        imageLight = R.drawable.ic_room_correction_back_wall_light,
        imageDark = R.drawable.ic_room_correction_back_wall_dark,
        title = R.string.ui_str_nstream_room_correction_back_wall,
        instructions = R.string.ui_str_nstream_room_correction_back_wall_instructions,
        labels = listOf(R.string.ui_str_nstream_room_correction_left_speaker, R.string.ui_str_nstream_room_correction_right_speaker),
        distances = listOf(1234, 5678),
        maxDistance = 50_000, distanceUnit = DistanceUnit.Meters,
        onDistancesChange = {}, onBack = {}) {}
}
