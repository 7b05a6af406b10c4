/*
 * Defines the only preview among these objects that turns the QC variant off, and it uses
 * ProductItemAvailableParameterProvider.customImageRoom instead of the default room. The states
 * are default-constructed and all three handlers are empty lambdas, so any event the item raises
 * is dropped.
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
 * Preview content: room with a custom image, not refreshing, non-QC variant.
 */
@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletons_ProductItemAvailableKt_3 {
  /**
   * Compared with the _18 preview, both the room and isQcVariant change at once, so a visual
   * difference cannot be attributed to either one alone.
   */
  @JvmField val content: @Composable BoxScope.() -> Unit = {
        val nowPlayingState = MyDevicesNowPlayingState()
        val volumeState = VolumeState()
        val room: Room.Available = ProductItemAvailableParameterProvider.customImageRoom
        val myDeviceEventHandler: (MyDeviceEvent) -> Unit = {}
        val volumeEventHandler: (VolumeEvent) -> Unit = {}
        val myDevicesNowPlayingEventHandler: (NowPlayingEvent) -> Unit = {}

        ProductItemAvailable(
            nowPlayingState = nowPlayingState,
            volumeState = volumeState,
            room = room,
            isRefreshing = false,
            isQcVariant = false,
            eventHandler = myDeviceEventHandler,
            volumeEventHandler = volumeEventHandler,
            myDevicesNowPlayingEventHandler = myDevicesNowPlayingEventHandler
        )
    }
}
