package com.ralbenor.roomcorrection.compose

import com.ralbenor.roomcorrection.R
import androidx.compose.runtime.Composable

// Step-1 RoomCorrectionScreen preview with a "next" button only.
internal val RoomCorrectionScreenLambda10: @Composable () -> Unit = {
    RoomCorrectionScreen(
        R.string.ui_str_nstream_room_correction_room_correction,
        1,
        0,
        R.string.ui_str_nstream_general_next,
        null, {}, {},
        false,
        false,
        false,
        {},
        RoomCorrectionScreenLambda3
    )
}
