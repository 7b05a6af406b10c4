/*
 * Holds one snapshot of a device's network and file-sharing settings, decoded from JSON by Moshi
 * and then kept current by server-sent events. The constructor defaults stand in for any field the
 * JSON leaves out. copyWithSSE takes an event's flat string map, keyed by the same names the JSON
 * uses, and returns a new Network. The instance it is called on stays unchanged, so a holder must
 * swap in the returned copy. Two enum-valued fields go through shared adapters in the companion,
 * and the rest are parsed inline.
 */
package com.ralbenor.leolib.data.model.network

import com.ralbenor.leolib.data.adapters.NetworkConnectionStateAdapter
import com.ralbenor.leolib.data.adapters.NetworkInterfaceTypeAdapter
import com.ralbenor.leolib.data.extensions.coerceToBoolean
import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.ralbenor.leolib.data.model.enums.NetworkConnectionState
import com.ralbenor.leolib.data.model.enums.NetworkInterfaceType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter reads the "current" and "children" JSON keys into the renamed
 * properties below.
 */
@JsonClass(generateAdapter = true)
data class Network(
    val connectionState: NetworkConnectionState = NetworkConnectionState.Unknown,
    @Json(name = "current")
    val networkInterfaceType: NetworkInterfaceType = NetworkInterfaceType.Wired,
    val dhcp: Boolean = true,
    val dns1: String = "",
    val dns2: String = "",
    val dns3: String = "",
    val dns4: String = "",
    val dnsName: String = "",
    val gateway: String = "",
    val geoloc: String = "",
    val hostname: String = "",
    val ipAddress: String = "",
    val macAddress: String = "",
    val netmask: String = "",
    val sambaEnable: Boolean = false,
    val sambaSMB1: Boolean? = null,
    val sambaSpnego: Boolean = true,
    val shareIndexNames: String = "",
    val sharePassword: String = "",
    val shareRescanRate: Int = 300,
    val shareUserName: String = "",
    val softAPMacAddress: String = "",
    val wac: Boolean = false,
    val wifiBSSID: String = "",
    val wifiBitrate: String = "",
    val wifiChannel: String = "",
    val wifiFrequency: String = "",
    val wifiKey: String = "",
    val wifiLinkQuality: String = "",
    val wifiMode: String = "",
    val wifiScanning: Boolean = false,
    val wifiSignalLevel: String = "",
    val workgroup: String = "",
    @Json(name = "children")
    val availableNetworkInterfaces: List<ChildRoot> = emptyList(),
) : Root(), SSEUpdatable<Network> {
    /**
     * The two adapters are held once for the class, not per instance, because every SSE update
     * creates a fresh copy. They are built lazily on the first update that needs them.
     */
    companion object {
        /**
         * This adapter is fed an Int?, so a connectionState value that is not a number reaches it
         * as null rather than as text.
         */
        private val connectionStateAdapter by lazy { NetworkConnectionStateAdapter() }
        /**
         * Unlike the connection-state adapter, this one is given the raw event string for the
         * "current" key without numeric conversion.
         */
        private val networkInterfaceTypeAdapter by lazy { NetworkInterfaceTypeAdapter() }
    }

    // Values missing from the update or failing to parse keep their current value.
    override fun copyWithSSE(parameters: Map<String, String>): Network {
        // Every property except availableNetworkInterfaces can change here, so an event cannot
        // alter the child interface list. A key that is present always replaces a String field as
        // sent. For example, {"hostname":"den","shareRescanRate":"abc"} sets hostname to "den",
        // while "abc" gives null from toIntOrNull and the rate stays at its prior value, 300 by
        // default. sambaSMB1 remains null until an event supplies it.
        return copy(
            connectionState = parameters["connectionState"]?.let { connectionStateAdapter.fromJson(it.toIntOrNull()) }
                ?: connectionState,
            networkInterfaceType = parameters["current"]?.let { networkInterfaceTypeAdapter.fromJson(it) }
                ?: networkInterfaceType,
            dhcp = parameters["dhcp"]?.coerceToBoolean() ?: dhcp,
            dns1 = parameters["dns1"] ?: dns1,
            dns2 = parameters["dns2"] ?: dns2,
            dns3 = parameters["dns3"] ?: dns3,
            dns4 = parameters["dns4"] ?: dns4,
            dnsName = parameters["dnsName"] ?: dnsName,
            gateway = parameters["gateway"] ?: gateway,
            geoloc = parameters["geoloc"] ?: geoloc,
            hostname = parameters["hostname"] ?: hostname,
            ipAddress = parameters["ipAddress"] ?: ipAddress,
            macAddress = parameters["macAddress"] ?: macAddress,
            netmask = parameters["netmask"] ?: netmask,
            sambaEnable = parameters["sambaEnable"]?.coerceToBoolean() ?: sambaEnable,
            sambaSMB1 = parameters["sambaSMB1"]?.coerceToBoolean() ?: sambaSMB1,
            sambaSpnego = parameters["sambaSpnego"]?.coerceToBoolean() ?: sambaSpnego,
            shareIndexNames = parameters["shareIndexNames"] ?: shareIndexNames,
            sharePassword = parameters["sharePassword"] ?: sharePassword,
            shareRescanRate = parameters["shareRescanRate"]?.toIntOrNull() ?: shareRescanRate,
            shareUserName = parameters["shareUserName"] ?: shareUserName,
            softAPMacAddress = parameters["softAPMacAddress"] ?: softAPMacAddress,
            wac = parameters["wac"]?.coerceToBoolean() ?: wac,
            wifiBSSID = parameters["wifiBSSID"] ?: wifiBSSID,
            wifiBitrate = parameters["wifiBitrate"] ?: wifiBitrate,
            wifiChannel = parameters["wifiChannel"] ?: wifiChannel,
            wifiFrequency = parameters["wifiFrequency"] ?: wifiFrequency,
            wifiKey = parameters["wifiKey"] ?: wifiKey,
            wifiLinkQuality = parameters["wifiLinkQuality"] ?: wifiLinkQuality,
            wifiMode = parameters["wifiMode"] ?: wifiMode,
            wifiScanning = parameters["wifiScanning"]?.coerceToBoolean() ?: wifiScanning,
            wifiSignalLevel = parameters["wifiSignalLevel"] ?: wifiSignalLevel,
            workgroup = parameters["workgroup"] ?: workgroup
        )
    }
}
