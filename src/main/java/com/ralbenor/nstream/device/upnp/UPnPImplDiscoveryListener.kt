/*
 * Keeps devicesFlow current: each discovery or loss rebuilds the whole device list from the
 * control point instead of adding or removing the one device.
 */
package com.ralbenor.nstream.device.upnp

import kotlinx.coroutines.flow.update
import net.mm2d.upnp.ControlPoint
import net.mm2d.upnp.Device

internal class UPnPImplDiscoveryListener(
    private val impl: UPnPImpl,
    private val point: ControlPoint,
) : ControlPoint.DiscoveryListener {

    override fun onDiscover(device: Device) {
        impl.devicesFlow.update { impl.getDevices(point) }
    }

    override fun onLost(device: Device) {
        impl.devicesFlow.update { impl.getDevices(point) }
    }
}
