/*
 * Finds devices through Android's NsdManager and turns each found service into a DNSSD descriptor
 * that carries only its host address. Each service type gets its own NsdDiscover, and all of them
 * share one NsdResolve. Found services are logged and emitted on a shared flow from the given
 * scope, while lost services are only logged.
 */
package com.ralbenor.discovery.discoverers

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.discovery.device.Descriptor
import com.ralbenor.discovery.helpers.NsdDiscover
import com.ralbenor.discovery.helpers.NsdResolve
import com.ralbenor.types.IpAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class DnssdDiscoverer(private val logger: InAppLogger, context: Context, private val scope: CoroutineScope, serviceTypes: Array<String>) : Discoverer {

    /**
     * There is no replay, so descriptors emitted while no one is collecting are lost. The 50-slot
     * buffer lets emit go on without waiting for slow collectors until it fills.
     */
    override val descriptorStream = MutableSharedFlow<Descriptor>(extraBufferCapacity = 50)

    private val nsdManager = context.getSystemService(Context.NSD_SERVICE) as NsdManager
    private val nsdResolve = NsdResolve(scope, nsdManager)
    private val nsdDiscovers =
        serviceTypes.map { serviceType -> NsdDiscover(nsdManager, nsdResolve, serviceType, scope, { found(it) }) {
            logger.log("DISCOVERY", "DNS-SD(${it.serviceType}) Lost: ${it.host}") }
        }

    override fun start() {
        nsdDiscovers.forEach { it.start() }
    }

    override fun stop() {
        nsdDiscovers.forEach { it.stop() }
    }

    private fun found(service: NsdServiceInfo) {
        logger.log("DISCOVERY", "DNS-SD(${service.serviceType}) Found: ${service.host}")
        // emit can suspend, so it runs in a coroutine instead of inside the callback.
        scope.launch {
            val ipAddress = IpAddress(service.host.hostAddress)
            descriptorStream.emit(Descriptor(Descriptor.Type.DNSSD, ipAddress))
        }
    }
}
