package com.ralbenor.roomcorrection.compose

import com.ralbenor.roomcorrection.R
import androidx.compose.runtime.Composable

// Step-2 RoomCorrectionScreen preview with "next" and "back" buttons.
internal val RoomCorrectionScreenLambda13: @Composable () -> Unit = {
    RoomCorrectionScreen(
        R.string.ui_str_nstream_room_correction_room_correction,
        2,
        0,
        R.string.ui_str_nstream_general_next,
        R.string.ui_str_nstream_back,
        {}, {}, false, true,
        false,
        {},
        RoomCorrectionScreenLambda12
    )
}
