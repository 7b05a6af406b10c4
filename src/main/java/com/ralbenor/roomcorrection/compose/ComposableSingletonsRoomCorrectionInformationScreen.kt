package com.ralbenor.roomcorrection.compose

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import com.ralbenor.roomcorrection.R

/**
 * Static composable lambda instances used by the RoomCorrectionInformationScreen previews.
 */
object ComposableSingletonsRoomCorrectionInformationScreen {

    // <editor-fold desc="lambda-5 — RoomCorrectionInformationScreen preview content">
    internal val lambda5: @Composable () -> Unit = {
        RoomCorrectionInformationScreen(
            R.string.ui_str_nstream_room_correction_new_calibration_title,
            1,
            R.string.ui_str_nstream_room_correction_room_measurements,
            R.string.ui_str_nstream_room_correction_room_measurements_description,
            true,
            null, 0, 0, null, null,
            R.string.ui_str_nstream_start,
            R.string.ui_str_nstream_back,
            false,
            null,
            {},
            null,
            {},
            false,
        )
    }
    // </editor-fold>

    // <editor-fold desc="lambda-6 — Surface wrapper around lambda-5">
    internal val lambda6: @Composable () -> Unit = {
        Surface(content = lambda5)
    }
    // </editor-fold>
}
