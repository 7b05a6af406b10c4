/*
 * Configures the shared information screen as step 3 of the listening test, showing the
 * tonal-balance instructions with no icon or image.
 */
package com.ralbenor.roomcorrection.compose

import androidx.compose.runtime.Composable
import com.ralbenor.roomcorrection.R

@Suppress("unused")
@Composable
internal fun TonalBalanceInformationContent() {
    // Leaving out icDark and icLight, which step 2 supplies, keeps the screen's defaults for them.
    RoomCorrectionInformationScreen(
        title = R.string.ui_str_nstream_room_correction_listening_test,
        step = 3,
        instructionsTitle = R.string.ui_str_nstream_room_correction_tonal_balance,
        instructionsDescription = R.string.ui_str_nstream_room_correction_tonal_balance_instructions,
        startString = R.string.ui_str_nstream_start,
        backString = R.string.ui_str_nstream_back,
        onStart = {},
        onBack = {}
    )
}
