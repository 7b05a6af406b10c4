package com.ralbenor.leolib.data.discovery

import com.ralbenor.leolib.data.model.enums.Model

/**
 * This class describes a service being offered by a device on the network.
 */
data class DeviceDescriptor(
    val type: Type,
    val ipAddress: String,
    val model: Model = Model.Unknown,
    val friendlyName: String = "",
    val manufacturer: String = "Example Corp.",
    val serialNumber: String = "",
    val universalDeviceNumber: String = "",
    val serviceName: String = "",
) {
    /**
     * Records how a device was found; the port scan in this package only ever produces NAIMLEO
     * descriptors.
     */
    enum class Type {
        NAIMLEO,
        NAIMLEGACY,
        NETAPIANALYSER,
        PLATUPNPRENDERER,
        PLATUPNPSERVER,
        DNSSD,
    }
}
