/*
 * Defines the refreshing variant of the ProductItemAvailable preview and otherwise matches the _18
 * object. It uses default-constructed now-playing and volume states, the provider's default room,
 * the QC variant, and empty handlers for device, volume and now-playing events.
 * ComposableSingletons_ProductItemAvailableKt_21 hosts it in PreviewBox.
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
 * Preview content: default room, refreshing, QC variant.
 */
@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletons_ProductItemAvailableKt_20 {
  /**
   * With isRefreshing true, the preview shows whatever ProductItemAvailable renders for a refresh
   * in progress. The states are built without remember, so each recomposition creates new default
   * instances.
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
            isRefreshing = true,
            isQcVariant = true,
            eventHandler = myDeviceEventHandler,
            volumeEventHandler = volumeEventHandler,
            myDevicesNowPlayingEventHandler = myDevicesNowPlayingEventHandler
        )
    }
}
