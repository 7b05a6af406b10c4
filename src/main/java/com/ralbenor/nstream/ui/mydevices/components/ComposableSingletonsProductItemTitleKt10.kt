/*
 * Holds one reusable composable that draws ProductItemHeaderIcon with the ic_mydevices_alert
 * drawable and the ui_str_nstream_rooms_should_remove_room_btn tooltip string.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.runtime.Composable
import com.ralbenor.nstream.R

internal val removeRoomHeaderIcon: @Composable () -> Unit = {
    ProductItemHeaderIcon(resourceId = R.drawable.ic_mydevices_alert,
                          tooltipText = R.string.ui_str_nstream_rooms_should_remove_room_btn)
}
