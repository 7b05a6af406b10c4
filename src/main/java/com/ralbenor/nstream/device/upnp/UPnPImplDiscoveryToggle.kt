package com.ralbenor.nstream.device.upnp

import kotlinx.coroutines.flow.update
import net.mm2d.upnp.ControlPointFactory

// Starts a control point when both flags are set and discovery is allowed;
// otherwise tears it down and refreshes the device list.
internal fun UPnPImpl.applyDiscoveryState(discovery: Boolean, foreground: Boolean) {
    if (discovery && foreground && canRunDiscovery()) {
        val point = ControlPointFactory.builder().build()
        point.initialize()
        point.start()
        point.search()
        point.addDiscoveryListener(UPnPImplDiscoveryListener(this, point))
        controlPoint = point
        return
    }

    // With no running point these calls do nothing, but the device list is still refreshed.
    controlPoint?.stop()
    controlPoint?.terminate()
    controlPoint = null
    devicesFlow.update { getDevices() }
}
