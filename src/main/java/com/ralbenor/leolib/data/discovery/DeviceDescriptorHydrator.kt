package com.ralbenor.leolib.data.discovery

import com.ralbenor.leolib.data.LeoDiscoveryNetworking
import com.ralbenor.leolib.data.model.enums.Model
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Turns a found host into a DeviceDescriptor by asking it for /api and /system (a host that does
 * not answer /api is no streamer), and keeps the discovery managers' lists of found devices.
 */
internal class DeviceDescriptorHydrator {
    private val leoDiscoveryNetworking = LeoDiscoveryNetworking()

    fun hydrateDescriptor(name: String, ipAddress: String): DeviceDescriptor? {
        leoDiscoveryNetworking.apiDetails(ipAddress).getOrNull() ?: return null
        val system = leoDiscoveryNetworking.systemDetails(ipAddress).getOrNull()
        return DeviceDescriptor(
            type = DeviceDescriptor.Type.NAIMLEO,
            ipAddress = ipAddress,
            model = system?.model ?: Model.Unknown,
            friendlyName = name,
            serialNumber = system?.hardwareSerial ?: "",
            universalDeviceNumber = system?.udid ?: "",
            serviceName = name,
        )
    }

    fun addDevice(descriptor: DeviceDescriptor, stream: MutableStateFlow<List<DeviceDescriptor>>) {
        stream.value = stream.value.filter { it.ipAddress != descriptor.ipAddress } + descriptor
    }

    fun removeDevice(name: String, stream: MutableStateFlow<List<DeviceDescriptor>>) {
        stream.value = stream.value.filter { it.serviceName != name && it.friendlyName != name }
    }
}
