/*
 * Discovers UPnP media servers and renderers through a bound CtrlPointService and emits a
 * Descriptor for each device not published before. start subscribes to the two device-list-changed
 * notifications, then either binds the service the first time or re-enables UPnP and republishes
 * both full lists. onLocalServiceBindingChanged stores the bound service and publishes both lists.
 * Later notifications call updateServers or updateRenderers without forcing, which diffs the
 * current list against knownServers or knownRenderers and emits only the additions. stop
 * unsubscribes and disables UPnP but keeps the binding, so the next start reuses ctrlPoint.
 */
package com.ralbenor.discovery.discoverers

import android.content.Context

import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.NotificationCentre
import com.ralbenor.discovery.device.Descriptor
import com.ralbenor.discovery.helpers.getLeoProductForUpnpModelNumber
import com.ralbenor.service.LocalService
import com.ralbenor.types.IpAddress
import com.ralbenor.uniti.UnitiConnectionManagerService
import com.ralbenor.upnp.device.UPNPDevice
import com.ralbenor.upnp.service.CtrlPointService
import com.ralbenor.upnp.service.PlatinumLibNotification

import java.net.MalformedURLException
import java.net.URL

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class PlatinumUPnPDiscoverer(
    private val logger : InAppLogger,
    context: Context,
    private val scope: CoroutineScope,
) : Discoverer, NotificationCentre.NotificationReceiver, LocalService.Delegate {

    //region Properties
    override val descriptorStream = MutableSharedFlow<Descriptor>(
        replay = 0,
        extraBufferCapacity = 50,
    )

    private val appContext = context.applicationContext

    /**
     * Null until the binding callback delivers a CtrlPointService, and reset to null when binding
     * fails, which makes the next start bind again.
     */
    private var ctrlPoint : CtrlPointService? = null
    private var ctrlPointHelper : CtrlPointService.Helper? = null

    /**
     * The lists last published, used as the diff baseline; each update replaces them wholesale.
     */
    private var knownServers : List<Descriptor> = listOf()
    private var knownRenderers : List<Descriptor> = listOf()
    //endregion

    // region Methods
    override fun start() {
        NotificationCentre.instance().apply {
            registerReceiver(this@PlatinumUPnPDiscoverer, PlatinumLibNotification.SERVER_DEVICE_LIST_CHANGED)
            registerReceiver(this@PlatinumUPnPDiscoverer, PlatinumLibNotification.RENDERER_DEVICE_LIST_CHANGED)
        }

        if (ctrlPoint == null) {
            // Bind to platinum service
            ctrlPointHelper = CtrlPointService.Helper(appContext, this).also { it.bind() }
        } else {
            ctrlPoint?.enableUPnP()
            // Forced so that every current device is emitted again, because the stream does not
            // replay earlier emissions.
            updateRenderers(true)
            updateServers(true)
        }
    }

    override fun stop() {
        NotificationCentre.instance().apply {
            removeReceiver(this@PlatinumUPnPDiscoverer, PlatinumLibNotification.SERVER_DEVICE_LIST_CHANGED)
            removeReceiver(this@PlatinumUPnPDiscoverer, PlatinumLibNotification.RENDERER_DEVICE_LIST_CHANGED)
        }

        // Does nothing while not yet bound; the service binding is left in place.
        ctrlPoint?.disableUPnP()
    }

    private fun updateServers(forceRecheck: Boolean) {
        val servers = ctrlPoint?.mediaServers ?: arrayOf()
        // Drops null entries and devices without a urlBase host; buildDescriptor reads
        // urlBase.host for the address.
        val validServers = servers.filter { it?.data?.urlBase?.host != null }
        val newList = validServers.map { buildDescriptor(it, Descriptor.Type.PLATUPNPSERVER) }

        // Example: known [A, B] and new [B, C] emit only C, and known becomes [B, C]; A
        // disappearing is not reported. Forcing compares against an empty list, so both B and C
        // are emitted.
        checkNotifyDevices(newList, if (forceRecheck) listOf() else knownServers)
        knownServers = newList
    }

    private fun updateRenderers(forceRecheck: Boolean) {
        val renderers = ctrlPoint?.renderers ?: arrayOf()
        val validRenderers = renderers.filter { it?.data?.urlBase?.host != null }
        val newList = validRenderers.map { buildDescriptor(it, Descriptor.Type.PLATUPNPRENDERER) }

        checkNotifyDevices(newList, if (forceRecheck) listOf() else knownRenderers)
        knownRenderers = newList
    }

    private fun buildDescriptor(device: UPNPDevice, defaultType: Descriptor.Type) : Descriptor {
        // Check if it really is a NetApi device
        var deviceType = defaultType
        val friendlyName = device.friendlyName
        if (friendlyName.endsWith(":NA")) {
            val presentation = device.data.presentationURL
            // An unparsable presentation URL gives null, so the default type stays.
            val url = try { URL(presentation) } catch (e: MalformedURLException) { null }
            val uriHost = url?.host
            val deviceHost = device.host

            if (uriHost != null && uriHost != deviceHost) {
                val hostParts = uriHost.split(".")
                // Only the number of parts is checked, not whether they are numeric.
                if (hostParts.size == 4) deviceType = Descriptor.Type.NETAPIANALYSER
            }
        }

        val modelNumber = device.modelNumber
        val leoProduct = modelNumber.getLeoProductForUpnpModelNumber()
        // If we couldn't determine it from the model number, try to get it from the modelName
        val productType = if (leoProduct == ProductType.UNKNOWN) {
            UnitiConnectionManagerService.getProductTypeForIDString(device.modelName)
        } else {
            leoProduct
        }

        return Descriptor(
            type = deviceType,
            ipAddress = IpAddress(device.data.urlBase.host),
            productType = productType,
            friendlyName = device.friendlyName,
            manufacturer = device.manufacturer,
            serialNumber = device.data.serialNumber,
            udn = device.uuid,
        )
    }

    private fun checkNotifyDevices(newList: List<Descriptor>, oldList: List<Descriptor>) {
        // Matching goes through Descriptor's equals, so an entry that compares unequal to every
        // old one counts as new.
        val newItems = newList.filter { oldList.indexOf(it) == -1 }

        newItems.forEach {
            logger.log("DISCOVERY", "UPNP Found: ${it.ipAddress}")
            // The try covers only the launch call; the emit runs later inside the coroutine,
            // outside this catch.
            try {
                scope.launch {
                    descriptorStream.emit(it)
                }
            } catch (e: Exception) {
                return@forEach
            }
        }
    }

    //region NotificationReceiver
    override fun onReceive(notification: NotificationCentre.Notification?) {
        // A null notification falls through to the else branch.
        when (notification?.type) {
            PlatinumLibNotification.SERVER_DEVICE_LIST_CHANGED -> {
                updateServers(false)
            }
            PlatinumLibNotification.RENDERER_DEVICE_LIST_CHANGED -> {
                updateRenderers(false)
            }
            else -> {
                // Not handling these ones
            }
        }
    }
    //endregion

    //region LocalService.Delegate
    override fun onLocalServiceBindingChanged(service: LocalService?, isBound: Boolean) {
        // Failure clears ctrlPoint so that the next start rebinds instead of calling enableUPnP.
        if (!isBound) {
            logger.log("DISCOVERY", "Failed to bind to Platinum UPnP service", LogLevel.Error)
            ctrlPoint = null
            return
        } else if (service !is CtrlPointService) {
            return
        }

        logger.log("DISCOVERY", "Bound to Platinum UPnP service")
        ctrlPoint = service
        // Forced on binding, so every device already known to the service is emitted once.
        updateRenderers(true)
        updateServers(true)
    }
    //endregion
    //endregion
}
