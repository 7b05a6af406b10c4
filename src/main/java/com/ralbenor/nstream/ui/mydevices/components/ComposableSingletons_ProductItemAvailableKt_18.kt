/*
 * Defines one fixed preview of ProductItemAvailable. Both states are freshly default-constructed
 * and the room comes from ProductItemAvailableParameterProvider.defaultRoom. All three event
 * handlers are empty lambdas, so interacting with the preview changes nothing.
 * ComposableSingletons_ProductItemAvailableKt_19 passes this content to PreviewBox.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.prirador.domain.entities.rooms.Room
import com.ralbenor.nowplaying.presentation.NowPlayingEvent
import com.ralbenor.nowplaying.presentation.mydevicesnowplaying.MyDevicesNowPlayingState
import com.ralbenor.nstream.ui.mydevices.MyDeviceEvent
import com.ralbenor.nstream.ui.mydevices.preview.ProductItemAvailableParameterProvider
import com.ralbenor.shareduicompose.presentation.volume.VolumeEvent
import com.ralbenor.shareduicompose.presentation.volume.VolumeState

/**
 * Preview content: default room, not refreshing, QC variant.
 */
@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletons_ProductItemAvailableKt_18 {
  /**
   * The BoxScope receiver means this runs inside the box PreviewBox provides. The states are
   * created without remember, so each recomposition builds new default instances. Only
   * isRefreshing differs from the _20 preview.
   */
  @JvmField val content: @Composable BoxScope.() -> Unit = {
        val nowPlayingState = MyDevicesNowPlayingState()
        val volumeState = VolumeState()
        val room: Room.Available = ProductItemAvailableParameterProvider.defaultRoom
        val myDeviceEventHandler: (MyDeviceEvent) -> Unit = {}
        val volumeEventHandler: (VolumeEvent) -> Unit = {}
        val myDevicesNowPlayingEventHandler: (NowPlayingEvent) -> Unit = {}

        ProductItemAvailable(
            nowPlayingState = nowPlayingState,
            volumeState = volumeState,
            room = room,
            isRefreshing = false,
            isQcVariant = true,
            eventHandler = myDeviceEventHandler,
            volumeEventHandler = volumeEventHandler,
            myDevicesNowPlayingEventHandler = myDevicesNowPlayingEventHandler
        )
    }
}
