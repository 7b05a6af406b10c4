/*
 * Wraps unavailableRoomPreview in PreviewBox as its content slot, producing a composable without a
 * BoxScope receiver.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

internal val unavailableRoomPreviewBox: @Composable () -> Unit = {
    PreviewBox(content = unavailableRoomPreview)
}
