/*
 * Fills RoomCorrectionBoundariesScreen with fixed sample data for the distance-apart step in
 * meters: light and dark images, a title and instructions.
 */
package com.ralbenor.roomcorrection.compose

import androidx.compose.runtime.Composable
import com.ralbenor.roomcorrection.DistanceUnit
import com.ralbenor.roomcorrection.R

@Composable
fun RoomCorrectionBoundariesDistanceContent() {
    // Unlike the wall samples, this one passes a single label and the single distance 14151 with
    // maxDistance 5000, and every callback is empty.
    RoomCorrectionBoundariesScreen(
        imageLight = R.drawable.ic_room_correction_distance_light,
        imageDark = R.drawable.ic_room_correction_distance_dark,
        title = R.string.ui_str_nstream_room_correction_distance_apart,
        instructions = R.string.ui_str_nstream_room_correction_distance_apart_instructions,
        labels = listOf(R.string.ui_str_nstream_room_correction_distance),
        distances = listOf(14151),
        maxDistance = 5000, distanceUnit = DistanceUnit.Meters,
        onDistancesChange = {}, onBack = {}) {}
}
