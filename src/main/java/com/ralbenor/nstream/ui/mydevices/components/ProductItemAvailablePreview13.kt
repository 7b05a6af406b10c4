/*
 * Renders ProductItemAvailable with empty now-playing and volume states built from their
 * no-argument constructors, plus the provider's custom-image room. Because it is a BoxScope
 * extension, it can only be called inside a Box-like scope such as PreviewBox.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.nowplaying.presentation.mydevicesnowplaying.MyDevicesNowPlayingState
import com.ralbenor.nstream.ui.mydevices.preview.ProductItemAvailableParameterProvider
import com.ralbenor.shareduicompose.presentation.volume.VolumeState

// default
@Composable
internal fun BoxScope.ProductItemAvailablePreview13() {
    // Only this preview sets hasMultipleAvailableRooms to true, so it is the one that shows the
    // multi-room variant of the item.
    ProductItemAvailable(
        nowPlayingState = MyDevicesNowPlayingState(),
        volumeState = VolumeState(),
        room = ProductItemAvailableParameterProvider.customImageRoom,
        hasMultipleAvailableRooms = true,
        isDisabled = false,
        onPlaylistClick = {},
        onVolumeSliderChanged = {},
        onSwipeAction = {},
    )
}
