/*
 * Casts each received value to LeoPlaylist and sends impl's DevicePlaylist conversion downstream;
 * a value of any other type fails the cast and throws in emit.
 */
package com.ralbenor.nstream.device.playlists

import com.ralbenor.leo.LeoPlaylist
import com.ralbenor.naimproduct.model.DevicePlaylist

import kotlinx.coroutines.flow.FlowCollector

internal class ObservePlaylistCollector<T>(
    private val collector: FlowCollector<DevicePlaylist>,
    private val impl: LeoPlaylistsImpl
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val it = value as LeoPlaylist
        collector.emit(impl.toDevicePlaylist(it))
    }
}
