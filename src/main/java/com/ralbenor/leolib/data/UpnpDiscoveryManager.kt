/*
 * Finds UPnP devices on the local network with an mm2d ControlPoint and publishes what it finds as
 * a list of DeviceDescriptor values in a StateFlow. startSearch builds, initializes and starts the
 * control point, then sends one search for each target in stList. The control point reports
 * devices through discoveryListener, which passes each event to handleDeviceFound or
 * handleDeviceLost. Both handlers launch on an IO coroutine scope, so list updates run off the
 * caller's thread. startSearch must run before terminate, because controlPoint is lateinit.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.discovery.DeviceDescriptor
import com.ralbenor.leolib.data.discovery.DeviceDescriptorHydrator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import net.mm2d.upnp.ControlPoint
import net.mm2d.upnp.ControlPointFactory
import net.mm2d.upnp.Device

class UpnpDiscoveryManager {
    /**
     * Only startSearch assigns this, so calling terminate first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var controlPoint: ControlPoint
    private val coroutineScope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.IO)
    }
    internal val deviceDescriptorHydrator: DeviceDescriptorHydrator by lazy {
        DeviceDescriptorHydrator()
    }
    /**
     * Starts empty, and isNewlyDiscovered reads it. The hydrator receives the flow itself and
     * makes every change to it.
     */
    val deviceDescriptorStream = MutableStateFlow(
        listOf<DeviceDescriptor>()
    )
    /**
     * Lazy, so startSearch registers the same listener instance every time it runs.
     */
    private val discoveryListener: ControlPoint.DiscoveryListener by lazy {
        object : ControlPoint.DiscoveryListener {
            override fun onDiscover(device: Device) {
                handleDeviceFound(device)
            }
            override fun onLost(device: Device) {
                handleDeviceLost(device)
            }
        }
    }

    fun startSearch() {
        val builder = ControlPointFactory.builder()
        builder.setMulticastEventingEnabled(true)
        controlPoint = builder.build()
        controlPoint.addDiscoveryListener(discoveryListener)
        controlPoint.initialize()
        controlPoint.start()
        stList.forEach {
            controlPoint.search(it)
        }
    }

    fun terminate() {
        controlPoint.stop()
        controlPoint.terminate()
    }

    internal fun handleDeviceFound(device: Device) {
        coroutineScope.launch {
            val ipAddress = device.ipAddress
            // A device is skipped when its IP address is already listed, and nothing is added when
            // hydrateDescriptor returns null.
            if (isNewlyDiscovered(ipAddress)) deviceDescriptorHydrator.hydrateDescriptor(device.friendlyName, ipAddress)?.apply {
                deviceDescriptorHydrator.addDevice(this, deviceDescriptorStream)
            }
        }
    }

    internal fun handleDeviceLost(device: Device) {
        coroutineScope.launch {
            // Removal matches on friendly name, while the duplicate check when adding matches on
            // IP address.
            deviceDescriptorHydrator.removeDevice(device.friendlyName, deviceDescriptorStream)
        }
    }

    /**
     * Scans the current snapshot and returns true when no descriptor has this ipAddress, which
     * includes an empty list.
     */
    internal fun isNewlyDiscovered(ipAddress: String): Boolean = deviceDescriptorStream.value.filter {
        it.ipAddress == ipAddress
    }.isEmpty()

    companion object {
        // Under SSDP, ssdp:all asks every device and service to answer, and the later targets ask
        // root devices, media servers, renderers and specific services.
        private const val SSDP_ALL = "ssdp:all"
        private const val SSDP_DISCOVERY_ST_ROOT = "upnp:rootdevice"
        private const val SSDP_DISCOVERY_ST_MEDIASERVER1 = "urn:schemas-upnp-org:device:MediaServer:1"
        private const val SSDP_DISCOVERY_ST_MEDIASERVER2 = "urn:schemas-upnp-org:device:MediaServer:2"
        private const val SSDP_DISCOVERY_ST_MEDIARENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1"
        private const val AV_TRANSPORT_SERVICE_TYPE_1 = "urn:schemas-upnp-org:service:AVTransport:1"
        private const val MANAGER_SERVICE_TYPE_1 = "urn:schemas-upnp-org:service:ContentManager:1"
        private const val MANAGER_SERVICE_TYPE_2 = "urn:schemas-upnp-org:service:ContentManager:2"
        private const val DIRECTORY_SERVICE_TYPE_1 = "urn:schemas-upnp-org:service:ContentDirectory:1"
        private const val DIRECTORY_SERVICE_TYPE_2 = "urn:schemas-upnp-org:service:ContentDirectory:2"

        // Search targets sent one by one when discovery starts
        private val stList = listOf<String> (
            SSDP_ALL,
            SSDP_DISCOVERY_ST_ROOT,
            SSDP_DISCOVERY_ST_MEDIARENDERER,
            SSDP_DISCOVERY_ST_MEDIASERVER1,
            SSDP_DISCOVERY_ST_MEDIASERVER2,
            DIRECTORY_SERVICE_TYPE_1,
            DIRECTORY_SERVICE_TYPE_2,
            MANAGER_SERVICE_TYPE_1,
            MANAGER_SERVICE_TYPE_2,
            AV_TRANSPORT_SERVICE_TYPE_1,
        )
    }
}
