/*
 * Models one network interface's settings as a sealed hierarchy with a wireless and a wired case,
 * both carrying the same DHCP, DNS, address and connection fields. Moshi-generated adapters read
 * each case from JSON and use the listed default for any absent field.
 */
package com.ralbenor.leolib.data.model.network

import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.enums.NetworkConnectionState
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Subclasses call this constructor with no arguments, so these parameters only ever take their
 * defaults; each case overrides every property, so reads through the base type return the case's
 * own values.
 */
sealed class NetworkInterface(
    open val connectionState: NetworkConnectionState = NetworkConnectionState.Unknown,
    open val dhcp: Boolean = true,
    open val dns1: String = "",
    open val dns2: String = "",
    open val dns3: String = "",
    open val dns4: String = "",
    open val gateway: String = "",
    open val ipAddress: String = "",
    open val macAddress: String = "",
    open val netmask: String = "",
    open val wifiScanning: Boolean = false
) : Root() {
    /**
     * The JSON field "children" is read into accessPoints, which stays empty when that field is
     * absent.
     */
    @JsonClass(generateAdapter = true)
    data class Wireless(
        override val connectionState: NetworkConnectionState = NetworkConnectionState.Unknown,
        override val dhcp: Boolean = true,
        override val dns1: String = "",
        override val dns2: String = "",
        override val dns3: String = "",
        override val dns4: String = "",
        override val gateway: String = "",
        override val ipAddress: String = "",
        override val macAddress: String = "",
        override val netmask: String = "",
        override val wifiScanning: Boolean = false,
        val wifiKey: String = "",
        val wifiSsid: String = "",
        @Json(name = "children") val accessPoints: List<ChildRoot> = emptyList()
    ) : NetworkInterface()

    /**
     * Has only the shared fields; wifiScanning still exists here and defaults to false.
     */
    @JsonClass(generateAdapter = true)
    data class Wired(
        override val connectionState: NetworkConnectionState = NetworkConnectionState.Unknown,
        override val dhcp: Boolean = true,
        override val dns1: String = "",
        override val dns2: String = "",
        override val dns3: String = "",
        override val dns4: String = "",
        override val gateway: String = "",
        override val ipAddress: String = "",
        override val macAddress: String = "",
        override val netmask: String = "",
        override val wifiScanning: Boolean = false,
    ) : NetworkInterface()
}
