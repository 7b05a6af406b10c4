/*
 * Supplies a parameterless composable that hands shimmerHeadphonesRoomProductItemContent to
 * PreviewBox, which shows the shimmering, disabled headphones item.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

internal val shimmerHeadphonesRoomProductItemPreview: @Composable () -> Unit = {
    PreviewBox(content = shimmerHeadphonesRoomProductItemContent)
}
