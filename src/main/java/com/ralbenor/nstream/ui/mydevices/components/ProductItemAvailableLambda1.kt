/*
 * Renders ProductItemAvailable with newly built default now-playing and volume states, the
 * provider's default room, flags true then false, and three no-op callbacks. The BoxScope
 * parameter is only there so PreviewBox content can pass in its receiver.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.nowplaying.presentation.mydevicesnowplaying.MyDevicesNowPlayingState
import com.ralbenor.nstream.ui.mydevices.preview.ProductItemAvailableParameterProvider
import com.ralbenor.shareduicompose.presentation.volume.VolumeState

@Suppress("ktlint:standard:class-naming", "ktlint:standard:backing-property-naming")
internal object ProductItemAvailableLambda1 {
    @Composable
    operator fun invoke(
        previewBox:
            @Suppress("UnusedReceiverParameter")
            BoxScope,
    ) {
        // Both state objects are built again on every composition of this call, because nothing
        // remembers them.
        val nowPlayingState = MyDevicesNowPlayingState()
        val volumeState = VolumeState()
        val defaultRoom = ProductItemAvailableParameterProvider.defaultRoom
        // The two booleans are positional, so they bind to ProductItemAvailable's parameters in
        // declaration order.
        return ProductItemAvailable(nowPlayingState, volumeState, defaultRoom, true, false, {}, {}, {})
    }
}
