/*
 * Immutable snapshot of a wireless interface's connection state, addressing, four DNS slots, Wi-Fi
 * key and SSID, scan flag and visible access points; equality compares every field, including the
 * list.
 */
package com.prirador.domain.entities.network

data class WirelessInterfaceDetails(
    val connectionState: NetworkConnectionState,
    val dhcp: Boolean,
    val dns1: String,
    val dns2: String,
    val dns3: String,
    val dns4: String,
    val gateway: String,
    val ipAddress: String,
    val macAddress: String,
    val netmask: String,
    val wifiKey: String,
    val wifiScanning: Boolean,
    val wifiSsid: String,
    val accessPoints: List<AccessPoint>,
) {
    /**
     * Pairs an access point's ussi value with its name.
     */
    data class AccessPoint(
        val ussi: String,
        val name: String,
    )
}
