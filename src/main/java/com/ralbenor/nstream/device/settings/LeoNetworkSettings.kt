/*
 * Mirrors a device's network configuration into state flows and pushes edits back to it. When the
 * device network object completes loading, or reports any later change, updateAll refreshes the
 * SMB fields from that object. It then fetches the current interface to refresh the addressing
 * fields. The wired and wireless MAC addresses are fetched once, at construction. enableSmbv1 and
 * updateSettings write to the device, refresh the flows on success and report the outcome through
 * a NetworkSettings.OnComplete callback.
 */
package com.ralbenor.nstream.device.settings

import com.ralbenor.leo.LeoNetwork
import com.ralbenor.leo.LeoNetworkInterface
import com.ralbenor.naimproduct.model.NetworkSettings
import com.ralbenor.nstream.device.UpnpManager
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

class LeoNetworkSettings(val network: LeoNetwork, private val hasMusicStore: Boolean): NetworkSettings {
    override val isWired = MutableStateFlow(false)
    override val ipAddress = MutableStateFlow("")
    override val mask = MutableStateFlow("")
    override val gateway = MutableStateFlow("")
    override val dns1 = MutableStateFlow("")
    override val dns2 = MutableStateFlow("")
    override val isDhcp = MutableStateFlow(false)
    override val hasSambaSmb1 = MutableStateFlow(false)
    override val isSambaSmbEnabled = MutableStateFlow(false)
    override val wiredMacAddress = MutableStateFlow("")
    override val wirelessMacAddress = MutableStateFlow("")

    /**
     * Holds the interface MAC from the last interface refresh and stays empty until one arrives;
     * getMacAddress returns it without waiting.
     */
    private var macAddress: String = ""

    init {
        // Both callbacks run the same refresh, so values appear on the first completed load and
        // again on each later change; callbacks carrying an error leave the flows as they are.
        network.observe { _, e -> if (e == null) updateAll() }
        network.ensureComplete { _, e -> if (e == null) updateAll() }

        // A null or blank MAC leaves the flow at its empty initial value.
        network.getWiredMacAddress { mac, _ -> if (!mac.isNullOrBlank()) wiredMacAddress.value = mac }
        network.getWirelessMacAddress { mac, _ -> if (!mac.isNullOrBlank()) wirelessMacAddress.value = mac }
    }

    private fun updateAll() {
        update(network)
        // The SMB flows are set before this fetch, so the two groups update at different times; if
        // no interface comes back, the addressing flows keep their previous values.
        network.getNetworkInterface { lni, err ->
            lni?.let {
                update(lni)
            } ?: run {
                Timber.w("Unable to update Network Settings: ${err?.localizedMessage}")
            }
        }
    }

    private fun update(network: LeoNetwork) {
        // True only when this instance was built with hasMusicStore and the device exposes the
        // SMBv1 property.
        hasSambaSmb1.value = hasMusicStore && network.hasSmbv1Property()
        isSambaSmbEnabled.value = network.isSmbv1Enabled
    }

    private fun update(networkInterface: LeoNetworkInterface) {
        // Only an interface named exactly "wired" counts as wired.
        isWired.value = networkInterface.getName() == "wired"
        ipAddress.value = networkInterface.getIpAddress()
        gateway.value = networkInterface.getGateway()
        dns1.value = networkInterface.getDns1()
        dns2.value = networkInterface.getDns2()
        mask.value = networkInterface.getMask()
        isDhcp.value = networkInterface.isDhcp()
        macAddress = networkInterface.getMacAddress()
    }

    override suspend fun getMacAddress(): String = macAddress

    override fun enableSmbv1(enable: Boolean, onSuccess: NetworkSettings.OnComplete) {
        network.setSmbv1Enabled(enable) { _, err ->
            if (err == null) {
                update(network)
                onSuccess.onComplete(true)
            } else {
                onSuccess.onComplete(false, err.localizedMessage)
            }
        }
    }

    override fun updateSettings(
        enableDhcp: Boolean?,
        ipAddress: String?,
        gateway: String?,
        mask: String?,
        dns1: String?,
        dns2: String?,
        onSuccess: NetworkSettings.OnComplete
    ) {
        network.getNetworkInterface { lni, err ->
            if (err == null) {
                // Each non-null argument is staged on the interface, and a null argument leaves
                // that field unchanged; none records whether anything was staged.
                var none = true

                enableDhcp?.let {
                    lni.setDhcp(it)
                    none = false
                }
                ipAddress?.let {
                    lni.setIpAddress(it)
                    none = false
                }
                gateway?.let {
                    lni.setGateway(it)
                    none = false
                }
                mask?.let {
                    lni.setMask(it)
                    none = false
                }
                dns1?.let {
                    lni.setDns1(it)
                    none = false
                }
                dns2?.let {
                    lni.setDns2(it)
                    none = false
                }

                // With every argument null, nothing is sent and the caller still gets success.
                if (none) {
                    Timber.w("No network settings to update.")
                    onSuccess.onComplete(true)
                } else {
                    lni.putAllSettings { _, e ->
                        if (e == null) {
                            update(lni)
                            UpnpManager.getInstance().bounceUPnP()
                            onSuccess.onComplete(true)
                        } else {
                            // On failure, ensureComplete is called on the interface with no
                            // callback and true before the caller gets false and the error
                            // message.
                            lni.ensureComplete(null, true)
                            onSuccess.onComplete(false, e.localizedMessage)
                        }
                    }
                }
            } else onSuccess.onComplete(false, err.localizedMessage)
        }
    }
}
