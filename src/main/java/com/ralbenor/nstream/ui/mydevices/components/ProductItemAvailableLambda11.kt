/*
 * Renders ProductItemAvailable with newly built default now-playing and volume states, the
 * provider's custom-image room, both flags true, and three no-op callbacks.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.nowplaying.presentation.mydevicesnowplaying.MyDevicesNowPlayingState
import com.ralbenor.nstream.ui.mydevices.preview.ProductItemAvailableParameterProvider
import com.ralbenor.shareduicompose.presentation.volume.VolumeState

@Suppress("ktlint:standard:class-naming", "ktlint:standard:backing-property-naming")
internal object ProductItemAvailableLambda11 {
    @Composable
    operator fun invoke(
        previewBox:
            @Suppress("UnusedReceiverParameter")
            BoxScope,
    ) {
        val nowPlayingState = MyDevicesNowPlayingState()
        val volumeState = VolumeState()
        val customImageRoom = ProductItemAvailableParameterProvider.customImageRoom
        // Compared with ProductItemAvailableLambda1, only the room and the second positional flag
        // change.
        return ProductItemAvailable(nowPlayingState, volumeState, customImageRoom, true, true, {}, {}, {})
    }
}
