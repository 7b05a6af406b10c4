/*
 * Renders DistanceInput with fixed sample arguments: a distance label, feet, the distance string
 * "random text" and a 0.0 to 65.0 range.
 */
package com.ralbenor.roomcorrection.compose

import androidx.compose.runtime.Composable
import com.ralbenor.roomcorrection.DistanceUnit
import com.ralbenor.roomcorrection.R

/**
 * The change callback ignores both of its arguments, so edits affect no state.
 */
@Composable
fun DistanceInputContent() = DistanceInput(
    label = R.string.ui_str_nstream_room_correction_distance, distanceUnit = DistanceUnit.Feet, distance = "random text", valueRange = 0.0..65.0
) { _, _ -> }
