/*
 * Holds one reusable composable that draws ProductItemHeaderIcon with the ic_bluetooth_pairing
 * drawable and the ui_str_nstream_discovering_product_pairing_mode tooltip string.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.runtime.Composable
import com.ralbenor.nstream.R

internal val pairingModeHeaderIcon: @Composable () -> Unit = {
    ProductItemHeaderIcon(resourceId = R.drawable.ic_bluetooth_pairing,
                          tooltipText = R.string.ui_str_nstream_discovering_product_pairing_mode)
}
