/*
 * Renders ProductItemAvailable with isDisabled set to true, using empty now-playing and volume
 * states and the provider's custom-image room. It is a BoxScope extension, so it needs an
 * enclosing Box-like scope to be called.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.nowplaying.presentation.mydevicesnowplaying.MyDevicesNowPlayingState
import com.ralbenor.nstream.ui.mydevices.preview.ProductItemAvailableParameterProvider
import com.ralbenor.shareduicompose.presentation.volume.VolumeState

// disabled room
@Composable
internal fun BoxScope.ProductItemAvailablePreview17() {
    // Apart from the disabled flag, this matches the default preview's inputs except that
    // hasMultipleAvailableRooms is false.
    ProductItemAvailable(
        nowPlayingState = MyDevicesNowPlayingState(),
        volumeState = VolumeState(),
        room = ProductItemAvailableParameterProvider.customImageRoom,
        hasMultipleAvailableRooms = false,
        isDisabled = true,
        onPlaylistClick = {},
        onVolumeSliderChanged = {},
        onSwipeAction = {},
    )
}
