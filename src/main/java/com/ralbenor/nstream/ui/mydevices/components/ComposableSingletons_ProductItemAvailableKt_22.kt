/*
 * Defines a ProductItemAvailable preview populated with sample data. Unlike the _18 object, the
 * now-playing and volume states come from ProductItemAvailableParameterProvider rather than from
 * default constructors. The room is the provider's default room, refreshing is off, the QC variant
 * is on, and every handler is an empty lambda. The _2 object wraps it in PreviewBox.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.prirador.domain.entities.rooms.Room
import com.ralbenor.nowplaying.presentation.NowPlayingEvent
import com.ralbenor.nstream.ui.mydevices.MyDeviceEvent
import com.ralbenor.nstream.ui.mydevices.preview.ProductItemAvailableParameterProvider
import com.ralbenor.shareduicompose.presentation.volume.VolumeEvent

/**
 * Preview content: default room with sample now playing and volume state, not refreshing, QC variant.
 */
@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletons_ProductItemAvailableKt_22 {
  /**
   * Neither state class is imported here because both values are read from the provider rather
   * than constructed.
   */
  @JvmField val content: @Composable BoxScope.() -> Unit = {
        val nowPlayingState = ProductItemAvailableParameterProvider.nowPlayingState
        val volumeState = ProductItemAvailableParameterProvider.volumeState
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
