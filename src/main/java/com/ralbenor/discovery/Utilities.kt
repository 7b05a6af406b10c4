/*
 * Helpers that probe an IP address for a legacy UPnP product and build product ids. The
 * callback-based testForLegacy fetches the device description and builds a Descriptor when the
 * manufacturer check passes. The suspending overload wraps that call in a cancellable coroutine
 * and turns the Descriptor into Discovered.Legacy, or resumes with null.
 */
package com.ralbenor.discovery

import com.android.volley.RequestQueue
import com.common.ralbenor.ProductIdentity
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.discovery.device.Descriptor
import com.ralbenor.discovery.helpers.UpnpDescription
import com.ralbenor.leoapi.domain.entities.SubSystems
import com.ralbenor.types.IpAddress
import com.ralbenor.uniti.UnitiConnectionManagerService
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

const val LogGroup = "DISCOVERY"

internal suspend fun testForLegacy(logger: InAppLogger, queue: RequestQueue, ip: IpAddress): Discovered.Legacy? =
        suspendCancellableCoroutine { continuation ->
            testForLegacy(logger,queue,ip) { descriptor ->
                if (descriptor != null) {
                    val legacy = createLegacyId(descriptor)
                    val address = ip
                    // Both the udn and the id derived from it must be present. createLegacyId
                    // returns null exactly when udn is null.
                    if (descriptor.udn != null && legacy != null) {
                        val legacyInfo = object : LegacyInfo {
                            override val udn: String = descriptor.udn
                            override val model: ProductType = descriptor.model ?: ProductType.UNKNOWN
                            override val friendlyName: String = descriptor.friendlyName ?: address.value
                        }
                        continuation.resume(Discovered.Legacy(legacy,descriptor.ipAddress, legacyInfo))
                    } else {
                        continuation.resume(null)
                    }
                } else {
                    continuation.resume(null)
                }
            }
        }

internal fun createLegacyId(descriptor: Descriptor) : ProductId? = descriptor.udn?.let {
    ProductIdentity(it)
}

/**
 * Leo ids come from the descriptor's serial number rather than its UDN, and are null when no
 * serial is known.
 */
internal fun createLeoId(descriptor: Descriptor) : ProductId? = descriptor.serialNumber?.let {
    ProductIdentity(it)
}

internal fun createIdentity(system: SubSystems) : ProductId {
    return ProductIdentity(system.hardwareSerial)
}

/**
 * Tests to see if this is a product using legacy UPnP
 */
internal fun testForLegacy(logger: InAppLogger,
                           queue: RequestQueue,
                           ip: IpAddress,
                           result: (descriptor: Descriptor?) -> Unit) {
    val descriptionUrl = "http://${ip.value}:8080/description.xml"
    UpnpDescription(logger).getUPnPDescription(queue,descriptionUrl) { info ->
        if (info != null && info.isManufacturedByVervent) {
            val type = Descriptor.Type.NAIMLEGACY
            // The model string is mapped to a ProductType, and a missing model becomes UNKNOWN.
            val productType = info.model?.let { UnitiConnectionManagerService.getProductTypeForIDString(it) } ?: ProductType.UNKNOWN
            val friendlyName = info.friendlyName
            val manufacturer = info.manufacturer
            val serialNumber = info.serialNumber
            val udn = info.udn
            result(Descriptor(type,ip, productType, friendlyName, manufacturer, serialNumber, udn))
        } else {
            result(null)
        }
    }
}
