/*
 * Adapts a LeoInstance to the NetworkManager interface by turning its network data into the app's
 * domain entities. Read paths either map the instance's network-details flow or request one
 * interface type and copy the fields of the typed body. For writes, the hostname and SMB1 setters
 * start a coroutine in the given scope and return at once, while the DHCP and static-settings
 * calls suspend until the request finishes. The class holds no state besides its two constructor
 * values.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.network.AvailableNetworkInterface
import com.prirador.domain.entities.network.NetworkConnectionState
import com.prirador.domain.entities.network.NetworkDetails
import com.prirador.domain.entities.network.NetworkInterfaceType
import com.prirador.domain.entities.network.WiredInterfaceDetails
import com.prirador.domain.entities.network.WirelessInterfaceDetails
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.leolib.data.model.network.NetworkInterface
import com.ralbenor.naimproduct.model.leolib.NetworkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import com.ralbenor.leolib.data.model.enums.NetworkInterfaceType as LeoNetworkInterfaceType

/**
 * Cancelling modelScope cancels any setHostname or setSmbV1Enabled coroutine that is still
 * pending, because both are launched in that scope.
 */
class NetworkManagerImpl(
    private val leoInstance: LeoInstance,
    private val modelScope: CoroutineScope
) : NetworkManager {

    /**
     * The custom getter builds a fresh mapped flow on each read, and each upstream value becomes
     * one NetworkDetails. Connection state and interface type are translated through fromLeoLib,
     * and every other field is copied unchanged.
     */
    override val detailsFlow: Flow<NetworkDetails> get() = leoInstance.networkDetails.flow.map {
        NetworkDetails(
            connectionState = NetworkConnectionState.fromLeoLib(it.connectionState),
            networkInterfaceType = NetworkInterfaceType.fromLeoLib(it.networkInterfaceType),
            dhcp = it.dhcp,
            dns1 = it.dns1,
            dns2 = it.dns2,
            dns3 = it.dns3,
            dns4 = it.dns4,
            dnsName = it.dnsName,
            gateway = it.gateway,
            geoloc = it.geoloc,
            hostname = it.hostname,
            ipAddress = it.ipAddress,
            macAddress = it.macAddress,
            netmask = it.netmask,
            sambaEnable = it.sambaEnable,
            sambaSmbV1 = it.sambaSMB1,
            sambaSpnego = it.sambaSpnego,
            shareIndexNames = it.shareIndexNames,
            sharePassword = it.sharePassword,
            shareRescanRate = it.shareRescanRate,
            shareUserName = it.shareUserName,
            softAPMacAddress = it.softAPMacAddress,
            wac = it.wac,
            wifiBSSID = it.wifiBSSID,
            wifiBitrate = it.wifiBitrate,
            wifiChannel = it.wifiChannel,
            wifiFrequency = it.wifiFrequency,
            wifiKey = it.wifiKey,
            wifiLinkQuality = it.wifiLinkQuality,
            wifiMode = it.wifiMode,
            wifiScanning = it.wifiScanning,
            wifiSignalLevel = it.wifiSignalLevel,
            workgroup = it.workgroup,
            availableNetworkInterfaces = it.availableNetworkInterfaces.map { ni ->
                AvailableNetworkInterface(
                    name = ni.name,
                    ussi = ni.ussi
                )
            }
        )
    }

    override suspend fun getWiredInterfaceDetails(): WiredInterfaceDetails {
        // Falls back to an all-defaults interface when the body is missing or of another type
        val raw = leoInstance.networkAPI
            .networkInterface(LeoNetworkInterfaceType.Wired.value)
            .body()
            .let { it as? NetworkInterface.Wired }
            ?: NetworkInterface.Wired()

        // Only connectionState is converted here. The wired result has no key, SSID or access
        // point list, so a defaulted fallback passes on whatever values NetworkInterface.Wired()
        // starts with.
        return WiredInterfaceDetails(
            connectionState = NetworkConnectionState.fromLeoLib(raw.connectionState),
            dhcp = raw.dhcp,
            dns1 = raw.dns1,
            dns2 = raw.dns2,
            dns3 = raw.dns3,
            dns4 = raw.dns4,
            gateway = raw.gateway,
            ipAddress = raw.ipAddress,
            macAddress = raw.macAddress,
            netmask = raw.netmask,
            wifiScanning = raw.wifiScanning
        )
    }

    /**
     * This makes the same request as the wired variant, keyed by the wireless type value. A body
     * that comes back as NetworkInterface.Wired fails the cast and also falls back to defaults.
     */
    override suspend fun getWirelessInterfaceDetails(): WirelessInterfaceDetails {
        // Falls back to an all-defaults interface when the body is missing or of another type
        val raw = leoInstance.networkAPI
            .networkInterface(LeoNetworkInterfaceType.Wireless.value)
            .body()
            .let { it as? NetworkInterface.Wireless }
            ?: NetworkInterface.Wireless()

        // Access points map one to one, in their original order, into domain AccessPoint objects
        // that carry only ussi and name.
        return WirelessInterfaceDetails(
            connectionState = NetworkConnectionState.fromLeoLib(raw.connectionState),
            dhcp = raw.dhcp,
            dns1 = raw.dns1,
            dns2 = raw.dns2,
            dns3 = raw.dns3,
            dns4 = raw.dns4,
            gateway = raw.gateway,
            ipAddress = raw.ipAddress,
            macAddress = raw.macAddress,
            netmask = raw.netmask,
            wifiKey = raw.wifiKey,
            wifiScanning = raw.wifiScanning,
            wifiSsid = raw.wifiSsid,
            accessPoints = raw.accessPoints.map { ap ->
                WirelessInterfaceDetails.AccessPoint(
                    ussi = ap.ussi,
                    name = ap.name
                )
            }
        )
    }

    /**
     * The method returns before the request is sent. The caller gets no completion signal, and any
     * exception goes to modelScope instead of to the caller.
     */
    override fun setHostname(hostname: String) {
        modelScope.launch {
            leoInstance.networkAPI.setHostname(hostname)
        }
    }

    /**
     * This uses the same fire-and-forget pattern as setHostname, so each call runs as its own
     * coroutine in the scope.
     */
    override fun setSmbV1Enabled(enabled: Boolean) {
        modelScope.launch {
            leoInstance.networkAPI.toggleSambaSMB1(enabled)
        }
    }

    /**
     * This suspends until the request returns. The domain type is converted with toLeoLib and its
     * value is sent, which is the same kind of key the read methods pass for wired and wireless.
     */
    override suspend fun enableDhcp(type: NetworkInterfaceType) {
        leoInstance.networkAPI.enableDHCP(type.toLeoLib().value)
    }

    override suspend fun updateNetworkSettings(
        type: NetworkInterfaceType,
        ipAddress: String,
        netmask: String,
        gateway: String,
        dns1: String,
        dns2: String
    ) {
        // The arguments are passed by position without checks, so their order must match
        // networkAPI.updateNetworkSettings. Because all of them are String, swapping netmask and
        // gateway would still compile.
        leoInstance.networkAPI.updateNetworkSettings(
            type.toLeoLib().value,
            ipAddress,
            netmask,
            gateway,
            dns1,
            dns2
        )
    }
}
