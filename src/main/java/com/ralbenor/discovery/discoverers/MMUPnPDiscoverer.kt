/*
 * Finds UPnP devices on the local network with an mm2d ControlPoint and publishes each one as a
 * Descriptor on descriptorStream. start runs only when Wi-Fi is enabled and a usable network
 * interface exists; it then builds the control point, attaches the discovery listener, starts it
 * and sends one search per target in stList. Each onDiscover callback goes through
 * handleDeviceFound, which launches a coroutine in scope to work out the product type and emit the
 * descriptor. The controlPoint field is the state shared by start and stop, and stop tears that
 * control point down on scope.
 */
package com.ralbenor.discovery.discoverers

import android.content.Context
import android.net.wifi.WifiManager

import com.prirador.domain.entities.ProductType
import com.ralbenor.discovery.device.Descriptor
import com.ralbenor.discovery.helpers.getLeoProductForUpnpModelNumber
import com.ralbenor.types.IpAddress
import com.ralbenor.uniti.UnitiConnectionManagerService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

import net.mm2d.upnp.ControlPoint
import net.mm2d.upnp.ControlPointFactory
import net.mm2d.upnp.Device
import net.mm2d.upnp.util.NetworkUtils

class MMUPnPDiscoverer(private val scope: CoroutineScope, context: Context) : Discoverer {
    /**
     * Resolved lazily on the first canRunDiscovery call; the nullable cast means a missing service
     * counts as Wi-Fi being off.
     */
    private val wifiManager: WifiManager? by lazy {
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
    }

    /**
     * Assigned only at the end of a start that passed canRunDiscovery, so stop finds null when
     * discovery never began.
     */
    private var controlPoint: ControlPoint? = null

    companion object {
        private const val SSDP_ALL = "ssdp:all"
        private const val SSDP_DISCOVERY_ST_ROOT = "upnp:rootdevice"
        private const val SSDP_DISCOVERY_ST_MEDIARENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1"
        private const val SSDP_DISCOVERY_ST_MEDIASERVER1 = "urn:schemas-upnp-org:device:MediaServer:1"
        private const val SSDP_DISCOVERY_ST_MEDIASERVER2 = "urn:schemas-upnp-org:device:MediaServer:2"
        private const val DIRECTORY_SERVICE_TYPE_1 = "urn:schemas-upnp-org:service:ContentDirectory:1"
        private const val DIRECTORY_SERVICE_TYPE_2 = "urn:schemas-upnp-org:service:ContentDirectory:2"
        private const val MANAGER_SERVICE_TYPE_1 = "urn:schemas-upnp-org:service:ContentManager:1"
        private const val MANAGER_SERVICE_TYPE_2 = "urn:schemas-upnp-org:service:ContentManager:2"
        private const val AV_TRANSPORT_SERVICE_TYPE_1 = "urn:schemas-upnp-org:service:AVTransport:1"

        // Search targets sent once discovery starts
        private val stList = listOf(
            SSDP_ALL,
            SSDP_DISCOVERY_ST_ROOT,
            SSDP_DISCOVERY_ST_MEDIARENDERER,
            SSDP_DISCOVERY_ST_MEDIASERVER1,
            SSDP_DISCOVERY_ST_MEDIASERVER2,
            DIRECTORY_SERVICE_TYPE_1,
            DIRECTORY_SERVICE_TYPE_2,
            MANAGER_SERVICE_TYPE_1,
            MANAGER_SERVICE_TYPE_2,
            AV_TRANSPORT_SERVICE_TYPE_1
        )
    }

    /**
     * With replay 0, collectors that subscribe later miss earlier devices; up to 50 emissions can
     * be buffered for slow collectors before emit suspends.
     */
    override val descriptorStream = MutableSharedFlow<Descriptor>(
        replay = 0,
        extraBufferCapacity = 50,
    )

    override fun start() {
        // Start upnp discovery
        if (canRunDiscovery()) {
            val controlPoint = ControlPointFactory.builder()
                .setMulticastEventingEnabled(true)
                .build()
            // The listener is attached before start and the searches so that answers to those
            // searches reach handleDeviceFound.
            controlPoint.addDiscoveryListener(discoveryListener)
            // The calls run in the order initialize, start, then search.
            controlPoint.initialize()
            controlPoint.start()
            stList.forEach {
                controlPoint.search(it)
            }
            this.controlPoint = controlPoint
        }
    }

    override fun stop() {
        // Copies the field so the coroutine works on the control point current at this call; the
        // field itself is not cleared.
        val controlPoint = this.controlPoint
        scope.launch {
            controlPoint?.stop()
            controlPoint?.terminate()
        }
    }

    private fun canRunDiscovery(): Boolean {
        // Both checks must pass: with Wi-Fi on but no available interface, this returns false and
        // start does nothing.
        val wifiAvailable = wifiManager?.isWifiEnabled == true

        return wifiAvailable && NetworkUtils.getAvailableInterfaces().isNotEmpty()
    }

    fun handleDeviceFound(device: Device) {
        scope.launch {
            // A null model number is looked up as an empty string rather than skipped.
            val modelNumber = device.modelNumber ?: ""
            val leoProduct = getLeoProductForUpnpModelNumber(modelNumber)
            // If we couldn't determine it from the model number, try to get it from the modelName
            val productType = if (leoProduct == ProductType.UNKNOWN) {
                UnitiConnectionManagerService.getProductTypeForIDString(device.modelName)
            } else {
                leoProduct
            }

            val descriptor = Descriptor(
                type = Descriptor.Type.PLATUPNPRENDERER,
                ipAddress = IpAddress(device.ipAddress),
                model = productType,
                friendlyName = device.friendlyName,
                manufacturer = device.manufacture,
                serialNumber = device.serialNumber,
                udn = device.udn,
            )
            // Runs inside the launched coroutine, so the emit may suspend there when the buffer is
            // full without blocking the library callback.
            descriptorStream.emit(descriptor)
        }
    }

    //region ControlPoint.DiscoveryListener
    private val discoveryListener: ControlPoint.DiscoveryListener by lazy {
        object : ControlPoint.DiscoveryListener {
            override fun onDiscover(device: Device) {
                handleDeviceFound(device)
            }

            /**
             * Lost devices are not reported; descriptors already emitted stay valid for
             * collectors.
             */
            override fun onLost(device: Device) {
                // can be ignored
            }
        }
    }
    //endregion
}
