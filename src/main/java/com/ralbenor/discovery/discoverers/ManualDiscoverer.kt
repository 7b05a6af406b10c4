package com.ralbenor.discovery.discoverers

import com.ralbenor.discovery.device.Descriptor
import timber.log.Timber

/**
 * ManualDiscoverer is a Discoverer that allows for additional devices to be included in discovery
 * manually based on their IP address. This can be used for devices that are known about but that are
 * on a network that does not respond to the network discovery techniques used.
 */
class ManualDiscoverer
constructor() : Discoverer() {
    private val _manualDevices = mutableListOf<String>()

    // Read-only view of the backing list that tracks later adds and removes.
    val manualDevices: List<String>
        get() = _manualDevices

    fun addManualDevice(ipAddress: String) {
        // Duplicate addresses are ignored, so an address is reported found once per add.
        if (!_manualDevices.contains(ipAddress)) {
            Timber.d("Manually adding device at: $ipAddress")
            _manualDevices.add(ipAddress)
            notifyDeviceFound(Descriptor(Descriptor.Type.MANUAL, ipAddress))
        }
    }

    fun removeManualDevice(ipAddress: String) {
        Timber.d("Removing manually added device at: $ipAddress")
        // Lost is reported only if the address was actually stored.
        if (_manualDevices.remove(ipAddress)) {
            notifyDeviceLost(Descriptor(Descriptor.Type.MANUAL, ipAddress))
        }
    }

    fun isManualDevice(ipAddress: String): Boolean {
        return _manualDevices.contains(ipAddress)
    }

    override fun start() {
        super.start()
        for (address in _manualDevices) {
            // Addresses added before start are reported again here with the true flag.
            notifyDeviceFound(Descriptor(Descriptor.Type.MANUAL, address), true)
        }
    }

    override fun recheck() {
        super.recheck()
        // Manually added devices are reported as found again on recheck
        for (address in _manualDevices) {
            notifyDeviceFound(Descriptor(Descriptor.Type.MANUAL, address))
        }
    }
}
