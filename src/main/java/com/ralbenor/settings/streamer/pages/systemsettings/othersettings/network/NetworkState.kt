/*
 * Holds an IP configuration as plain strings, defaulting to DHCP on with every address empty.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.othersettings.network

data class NetworkState(
    val dhcp: Boolean = true,
    val ipAddress: String = "",
    val netmask: String = "",
    val gateway: String = "",
    val dns1: String = "",
    val dns2: String = "",
)
