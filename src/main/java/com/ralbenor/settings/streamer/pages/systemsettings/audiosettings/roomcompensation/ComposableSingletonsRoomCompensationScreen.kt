/*
 * Renders a preview sample of the room compensation screen. lambda1 gives RoomCompensationScreen a
 * RoomCompensationUiState with the fixed values false and 0, three options and one empty callback.
 * lambda2 shows that sample inside PreviewBox.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.audiosettings.roomcompensation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.settings.R
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

/**
 * Each option pairs a title string resource with a help string resource: no compensation, near
 * wall and near corner, passed in that order.
 */
internal val lambda1: @Composable BoxScope.() -> Unit = { RoomCompensationScreen(
    RoomCompensationUiState(
        false,
        0,
        listOf(
            RoomCompensationOption(
                titleResId = R.string.ui_str_nstream_setup_label_no_compensation,
                descResId = R.string.ui_str_nstream_setup_help_no_compensation
            ),
            RoomCompensationOption(
                titleResId = R.string.ui_str_nstream_setup_label_near_wall_compensation,
                descResId = R.string.ui_str_nstream_setup_help_near_wall_compensation
            ),
            RoomCompensationOption(
                titleResId = R.string.ui_str_nstream_setup_label_near_corner_compensation,
                descResId = R.string.ui_str_nstream_setup_help_near_corner_compensation
            )
        )
    ),
    {},
)
}

internal val lambda2: @Composable () -> Unit = {
    PreviewBox {
            // This call works only inside PreviewBox, which provides the BoxScope receiver that
            // lambda1 needs.
            lambda1()
    }
}
