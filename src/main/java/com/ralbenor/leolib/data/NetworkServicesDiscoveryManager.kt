/*
 * Discovers devices advertised over DNS-SD for a fixed set of service types and publishes them as
 * a list in a state flow. At construction it builds one discoverer per service type, and all of
 * them share one resolver and one scope. start and stop simply pass the call on to every
 * discoverer. A found service is turned into a descriptor by the hydrator and added unless its
 * address is already listed. A lost service is removed by its service name. Both callbacks do
 * their work in coroutines launched on the given scope.
 */
package com.ralbenor.leolib.data

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import com.ralbenor.leolib.data.discovery.DeviceDescriptor
import com.ralbenor.leolib.data.discovery.DeviceDescriptorHydrator
import com.ralbenor.leolib.data.discovery.network.NetworkServicesDiscoverer
import com.ralbenor.leolib.data.discovery.network.NetworkServicesResolver
import java.nio.charset.Charset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Main interface for the DNS-SD discovery framework. Monitors
 * [deviceDescriptorStream] for the latest devices discovered on the network
 */
class NetworkServicesDiscoveryManager(context: Context, private val scope: CoroutineScope) {
    /**
     * Starts empty and is handed to the hydrator whenever a device is added or removed.
     */
    val deviceDescriptorStream = MutableStateFlow<List<DeviceDescriptor>>(emptyList())

    private val nsdManager = context.getSystemService(Context.NSD_SERVICE) as NsdManager
    private val networkServicesResolver = NetworkServicesResolver(nsdManager, scope)
    private val networkServicesDiscoverers: List<NetworkServicesDiscoverer>

    private val deviceDescriptorHydrator: DeviceDescriptorHydrator by lazy {
        DeviceDescriptorHydrator()
    }

    init {
        // Each entry in serviceTypes gets its own discoverer, so with two types the same device
        // can be reported twice. The address check in found stops the second report from adding a
        // duplicate.
        networkServicesDiscoverers = serviceTypes.map { serviceType ->
            NetworkServicesDiscoverer(nsdManager, networkServicesResolver, serviceType, scope,
                    {
                        found(it)
                    }, {
                Timber.d("$TAG - DNS-SD(${it.serviceType}) Lost: ${it.host}")
                lost(it)
            })
        }
    }

    /**
     * Start continuous monitoring of the network for DNS-SD advertised audio devices. Monitor for
     * new devices with [deviceDescriptorStream]
     */
    fun start() {
        networkServicesDiscoverers.forEach {
            it.start()
        }
    }

    /**
     * Stop monitoring the network for DNS-SD advertised devices
     */
    fun stop() {
        networkServicesDiscoverers.forEach {
            it.stop()
        }
    }

    private fun found(service: NsdServiceInfo) {
        Timber.d("$TAG - DNS-SD(${service.serviceType}) Found: ${service.host}")
        scope.launch {
            // A service whose host has no address string is skipped entirely.
            service.host.hostAddress?.let { address ->
                // Prefer the advertised "name" attribute, falling back to the service name
                val name = try {
                    service.attributes["name"]?.let {
                        String(it, Charset.defaultCharset())
                    } ?: ""
                } catch (e: Exception) {
                    // Only a thrown exception reaches this branch. A missing "name" attribute
                    // yields an empty name, not the service name.
                    service.serviceName!!
                }
                // The current list is checked before hydrating, so a device already known by its
                // address is not hydrated again. A null descriptor is dropped.
                if (isNewlyDiscovered(address)) {
                    val descriptor = deviceDescriptorHydrator.hydrateDescriptor(name, address)
                    descriptor?.let {
                        deviceDescriptorHydrator.addDevice(it, deviceDescriptorStream)
                    }
                }
            }
        }
    }

    private fun isNewlyDiscovered(address: String) = deviceDescriptorStream.value.firstOrNull {
        it.ipAddress == address
    } == null

    /**
     * Removal is keyed on the service name, while adding is keyed on the IP address. A service
     * with no name is ignored.
     */
    private fun lost(service: NsdServiceInfo) {
        scope.launch {
            service.serviceName?.let { name ->
                deviceDescriptorHydrator.removeDevice(name, deviceDescriptorStream)
            }
        }
    }

    companion object {
        private val serviceTypes = arrayOf("_sueS800Device._tcp.", "_sueGrouping._tcp.")
        private const val TAG = "NetworkServicesDiscoveryManager"
    }
}
