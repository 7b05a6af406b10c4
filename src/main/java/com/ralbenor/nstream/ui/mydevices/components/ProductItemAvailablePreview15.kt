/*
 * Shows ProductItemAvailable filled with the provider's now-playing and volume states, for a
 * single enabled room with a custom image.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.nstream.ui.mydevices.preview.ProductItemAvailableParameterProvider

@Composable
internal fun BoxScope.ProductItemAvailablePreview15() {
    // All three callbacks are empty lambdas, so tapping, sliding or swiping in the preview reaches
    // no handler.
    ProductItemAvailable(
        nowPlayingState = ProductItemAvailableParameterProvider.nowPlayingState,
        volumeState = ProductItemAvailableParameterProvider.volumeState,
        room = ProductItemAvailableParameterProvider.customImageRoom,
        hasMultipleAvailableRooms = false,
        isDisabled = false,
        onPlaylistClick = {},
        onVolumeSliderChanged = {},
        onSwipeAction = {},
    )
}
