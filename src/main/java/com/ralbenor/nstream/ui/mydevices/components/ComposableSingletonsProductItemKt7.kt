/*
 * Supplies a parameterless composable that hands headphonesRoomProductItemContent to PreviewBox,
 * which shows the disabled, shimmer-free headphones item.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

internal val headphonesRoomProductItemPreview: @Composable () -> Unit = {
    PreviewBox(content = headphonesRoomProductItemContent)
}
