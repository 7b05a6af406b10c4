/*
 * Describes one discovered device: how it was found, its IP address, and optional model, names,
 * serial number and UDN, which default to null.
 */
package com.ralbenor.discovery.device

import com.prirador.domain.entities.ProductType
import com.ralbenor.types.IpAddress

data class Descriptor(
    val type: Type,
    val ipAddress: IpAddress,
    val model: ProductType? = null,
    val friendlyName: String? = null,
    val manufacturer: String? = null,
    val serialNumber: String? = null,
    val udn: String? = null
) {
    enum class Type {
        NAIMLEO, NAIMLEGACY, NETAPIANALYSER, PLATUPNPRENDERER, PLATUPNPSERVER, DNSSD
    }
}
