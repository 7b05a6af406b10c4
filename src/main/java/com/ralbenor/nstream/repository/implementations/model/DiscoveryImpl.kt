/*
 * Adapts DeviceManager to the Discovery interface, forwarding pause, resume and reset to the
 * matching discovery calls.
 */
package com.ralbenor.nstream.repository.implementations.model

import com.prirador.domain.entities.rooms.Room
import com.ralbenor.naimproductrepository.models.Discovery
import com.ralbenor.nstream.device.DeviceManager
import kotlinx.coroutines.flow.Flow

class DiscoveryImpl(private val deviceManager: DeviceManager) : Discovery {
    /**
     * The custom getter re-reads availableRooms on every access instead of caching the flow.
     */
    override val rooms: Flow<Set<Room>> get() = deviceManager.availableRooms

    override fun pause() {
        deviceManager.pauseDiscovery()
    }

    override fun resume() {
        deviceManager.resumeDiscovery()
    }

    override fun reset() {
        deviceManager.resetDiscovery()
    }
}
