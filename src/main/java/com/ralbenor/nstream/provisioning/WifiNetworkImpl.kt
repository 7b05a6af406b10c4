/*
 * Reports whether Wi-Fi is on and derives a network id from the IPv4 address and prefix length of
 * the active network. The id is computed once at construction. It is computed again each time the
 * registered callback reports that a network is available. The value is held in a state flow, and
 * currentNetworkId returns its latest value.
 */
package com.ralbenor.nstream.provisioning

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.Build

import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.types.NetworkId

import java.net.Inet4Address

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class WifiNetworkImpl(val context: Context, val logger: InAppLogger): WifiNetwork {
    /**
     * This property is declared before the init block, so the first id exists before the callback
     * is registered. The read-only type keeps it closed to outside writes, while the callback
     * casts it back to write new values.
     */
    private val currentNetworkIdFlow: StateFlow<NetworkId> = MutableStateFlow(generateCurrentNetworkId())
    override val currentNetworkId: NetworkId
        get() = currentNetworkIdFlow.value

    private fun getWifiManager(): WifiManager? {
        return context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
    }

    private fun getConnectivityManager(): ConnectivityManager? {
        return context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    }

    override val isWifiEnabled: Boolean
        get() {
            // Returns false when the Wi-Fi system service is unavailable.
            getWifiManager()?.let { wifiManager ->
                return wifiManager.isWifiEnabled
            }

            return false
        }

    private fun generateCurrentNetworkId(): NetworkId {
        // A missing manager, missing link properties for the active network, or no IPv4 address
        // all give NetworkId.Unknown instead of an error.
        val connectivityManager = getConnectivityManager() ?: return NetworkId.Unknown
        val linkProperties = connectivityManager.getLinkProperties(connectivityManager.activeNetwork)
                ?: return NetworkId.Unknown

        linkProperties.linkAddresses?.let { linkAddresses ->
            linkAddresses.firstOrNull{
                it.address is Inet4Address
            }?.let{
                val ipPrefixLength = it.prefixLength
                val octets = ipPrefixLength / 8
                // the network part is made of the first prefixLength / 8 octets of the address
                val hostAddress = it.address.hostAddress ?: return NetworkId.Unknown
                val netSegmentList = hostAddress.split(".")
                val netSegmentArray = netSegmentList.take(octets)
                val networkSegment = netSegmentArray.joinToString(".")
                return NetworkId.Name(networkSegment)
            }
        }
        return NetworkId.Unknown
    }

    init {
        getConnectivityManager()?.let { connectivityManager ->
            val networkCallback = object : ConnectivityManager.NetworkCallback() {
                // The network argument is not used; the id is recomputed from the connectivity
                // manager's active network instead.
                override fun onAvailable(network: Network) {
                    val currentNetworkId = generateCurrentNetworkId()
                    (currentNetworkIdFlow as MutableStateFlow<NetworkId>).value = currentNetworkId
                    logger.log("PROVISION", "Current Network is: $currentNetworkId")
                }
            }

            // From Android N the callback follows the system default network. On older versions it
            // fires for any network that has the internet capability.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                connectivityManager.registerDefaultNetworkCallback(networkCallback)
            } else {
                val builder: NetworkRequest.Builder = NetworkRequest.Builder()
                builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                connectivityManager.registerNetworkCallback(builder.build(), networkCallback)
            }
        }

    }
}
