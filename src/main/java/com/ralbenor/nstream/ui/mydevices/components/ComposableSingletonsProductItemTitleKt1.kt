/*
 * Holds one reusable composable that draws ProductItemHeaderIcon with the
 * ic_mydevices_firmware_download drawable and the
 * ui_str_nstream_firmware_label_update_available_lower tooltip string.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.runtime.Composable
import com.ralbenor.nstream.R

internal val firmwareUpdateHeaderIcon: @Composable () -> Unit = {
    ProductItemHeaderIcon(resourceId = R.drawable.ic_mydevices_firmware_download,
                          tooltipText = R.string.ui_str_nstream_firmware_label_update_available_lower)
}
