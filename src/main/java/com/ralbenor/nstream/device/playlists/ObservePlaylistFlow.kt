/*
 * On each collect, collects the wrapped untyped flow again and maps every element to a
 * DevicePlaylist through ObservePlaylistCollector.
 */
package com.ralbenor.nstream.device.playlists

import com.ralbenor.naimproduct.model.DevicePlaylist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObservePlaylistFlow(
    private val flow: Flow<Any?>,
    private val impl: LeoPlaylistsImpl
) : Flow<DevicePlaylist> {
    override suspend fun collect(collector: FlowCollector<DevicePlaylist>) {
        flow.collect(ObservePlaylistCollector<Any?>(collector, impl))
    }
}
