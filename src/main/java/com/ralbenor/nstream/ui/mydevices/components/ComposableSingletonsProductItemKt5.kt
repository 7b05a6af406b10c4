/*
 * Supplies a parameterless composable that hands unavailableRoomProductItemContent to PreviewBox
 * as its BoxScope content.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

internal val unavailableRoomProductItemPreview: @Composable () -> Unit = {
    PreviewBox(content = unavailableRoomProductItemContent)
}
