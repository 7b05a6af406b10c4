/*
 * Fills RoomCorrectionBoundariesScreen with fixed side-wall sample data in feet, with two speaker
 * labels and two distances. It is the only sample screen here that passes informationText.
 */
package com.ralbenor.roomcorrection.compose

import androidx.compose.runtime.Composable
import com.ralbenor.roomcorrection.DistanceUnit
import com.ralbenor.roomcorrection.R

@Composable
fun RoomCorrectionBoundariesSideWallContent() {
    // Resource id of the extra instruction text, handed to the screen as informationText.
    val informationText = R.string.ui_str_nstream_room_correction_side_wall_instructions_extra
    // Every callback is empty, so the distances 50010 and 1213 stay fixed whatever the user
    // enters.
    RoomCorrectionBoundariesScreen(
        imageLight = R.drawable.ic_room_correction_side_wall_light,
        imageDark = R.drawable.ic_room_correction_side_wall_dark,
        title = R.string.ui_str_nstream_room_correction_side_wall,
        instructions = R.string.ui_str_nstream_room_correction_side_wall_instructions,
        labels = listOf(R.string.ui_str_nstream_room_correction_left_speaker, R.string.ui_str_nstream_room_correction_right_speaker),
        distances = listOf(50010, 1213),
        maxDistance = 50_000, distanceUnit = DistanceUnit.Feet,
        informationText = informationText, onDistancesChange = {}, onBack = {}) {}
}
