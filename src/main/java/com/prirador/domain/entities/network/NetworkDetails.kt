/*
 * Holds one immutable snapshot of a network setup: connection state and interface type,
 * addressing, four DNS servers, Wi-Fi link figures, Samba share settings and a list of available
 * interfaces.
 */
package com.prirador.domain.entities.network

/**
 * As a data class, equals, hashCode and copy cover all thirty-four val properties, so changing one
 * setting means calling copy; only sambaSmbV1 may be null, and Wi-Fi bitrate, channel, frequency
 * and signal level are kept as unparsed strings.
 */
data class NetworkDetails(
    val connectionState: NetworkConnectionState,
    val networkInterfaceType: NetworkInterfaceType,
    val dhcp: Boolean,
    val dns1: String,
    val dns2: String,
    val dns3: String,
    val dns4: String,
    val dnsName: String,
    val gateway: String,
    val geoloc: String,
    val hostname: String,
    val ipAddress: String,
    val macAddress: String,
    val netmask: String,
    val sambaEnable: Boolean,
    val sambaSmbV1: Boolean?,
    val sambaSpnego: Boolean,
    val shareIndexNames: String,
    val sharePassword: String,
    val shareRescanRate: Int,
    val shareUserName: String,
    val softAPMacAddress: String,
    val wac: Boolean,
    val wifiBSSID: String,
    val wifiBitrate: String,
    val wifiChannel: String,
    val wifiFrequency: String,
    val wifiKey: String,
    val wifiLinkQuality: String,
    val wifiMode: String,
    val wifiScanning: Boolean,
    val wifiSignalLevel: String,
    val workgroup: String,
    val availableNetworkInterfaces: List<AvailableNetworkInterface>
)
