/*
 * Holds one network-status JSON object decoded by Moshi, keeping every field as the raw string the
 * JSON carries, so values such as wifiChannel, wifiSignalLevel or netmask must be parsed by
 * whoever reads them.
 */
package com.ralbenor.leoapi.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NetworkEndpoint(
    @Json(name="connectionState") val connectionState: String?,
    @Json(name="current") val current: String?,
    @Json(name="dhcp") val dhcp: String?,
    @Json(name="dns1") val dns1: String?,
    @Json(name="dns2") val dns2: String?,
    @Json(name="dnsName") val dnsName: String?,
    @Json(name="gateway") val gateway: String?,
    @Json(name="hostname") val hostname: String?,
    @Json(name="macAddress") val macAddress: String?,
    @Json(name="netmask") val netmask: String?,
    @Json(name="sambaSMB1") val sambaSMB1: String?,
    @Json(name="sambaEnable") val sambaEnable: String?,
    @Json(name="sambaSpnego") val sambaSpnego: String?,
    @Json(name="shareIndexNames") val shareIndexNames: String?,
    @Json(name="sharePassword") val sharePassword: String?,
    @Json(name="shareRescanRate") val shareRescanRate: String?,
    @Json(name="shareUserName") val shareUserName: String?,
    @Json(name="version") val version: String?,
    @Json(name="wac") val wac: String?,
    @Json(name="wifiBSSID") val wifiBSSID: String?,
    @Json(name="wifiBandwidth") val wifiBandwidth: String?,
    @Json(name="wifiBitrate") val wifiBitrate: String?,
    @Json(name="wifiChannel") val wifiChannel: String?,
    @Json(name="wifiFrequency") val wifiFrequency: String?,
    @Json(name="wifiKey") val wifiKey: String?,
    @Json(name="wifiLinkQuality") val wifiLinkQuality: String?,
    @Json(name="wifiMode") val wifiMode: String?,
    @Json(name="wifiScanning") val wifiScanning: String?,
    @Json(name="wifiSignalLevel") val wifiSignalLevel: String?,
    @Json(name="wifiSsid") val wifiSsid: String?,
    @Json(name="workgroup") val workgroup: String?
)
