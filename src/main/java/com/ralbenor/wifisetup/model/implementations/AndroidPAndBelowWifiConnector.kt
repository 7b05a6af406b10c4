/*
 * Connects the device to a product's open Wi-Fi network through the legacy WifiManager API, and
 * later undoes that connection. connect records the currently connected network id, then finds or
 * adds an open configuration for the quoted SSID. It registers a NetworkCallback, enables the
 * target network and polls until that SSID has stayed current for 15 s before binding the process
 * to a Wi-Fi network. restoreConnection unbinds the process, unregisters the callback, removes the
 * target configuration and re-enables the old network. oldNetworkId, newNetworkId and
 * networkCallback carry state from connect to restoreConnection, with -1 or null meaning unset.
 */
package com.ralbenor.wifisetup.model.implementations

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build

import com.common.ralbenor.extensions.stripQuotes
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.wifisetup.logGroup
import com.ralbenor.wifisetup.model.AndroidWifiConnector
import com.ralbenor.wifisetup.model.ProductSsid

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.delay

@Suppress("DEPRECATION")
@Deprecated("For compatibility in Android P (9 sdk 28) and below only.  Expect this to fail on Q and above.")
class AndroidPAndBelowWifiConnector(private val log: InAppLogger, private val context: Context) :
    AndroidWifiConnector {

    /**
     * Evaluated once; if the service cannot be obtained it stays null and connect returns
     * UNABLE_TO_ACCESS_WIFI_MANAGER.
     */
    private val wifiManager by lazy {
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
    }
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * -1 marks no known network id, matching what getCurrentNetworkId and addNetwork yield when
     * there is none.
     */
    private var oldNetworkId = -1
    private var newNetworkId = -1

    override val requiredPermissions: Set<String> =
        setOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
        )

    override suspend fun connect(targetSSID: ProductSsid): AndroidWifiConnector.ConnectionState {
        val wifiManager = wifiManager
            ?: return AndroidWifiConnector.ConnectionState.UNABLE_TO_ACCESS_WIFI_MANAGER

        log.log(logGroup, "Connect Using Wifi Manager - Target: ${targetSSID.value}")

        // Captured before the target is enabled so that restoreConnection can re-enable the
        // network the device was on.
        oldNetworkId = getCurrentNetworkId()

        val savedNetworks = wifiManager.configuredNetworks

        // Configuration SSIDs are held quoted, so a value Prod becomes "Prod" with quotes and is
        // compared to each saved entry's SSID in that form.
        val targetSSIDForNetwork = "\"${targetSSID.value}\""
        val wifiConfig = WifiConfiguration().apply {
            SSID = targetSSIDForNetwork
            // KeyMgmt.NONE makes this an open network with no passphrase.
            allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        }

        log.log(logGroup, "Connecting to SSID: ${wifiConfig.SSID}")

        var netId = -1
        // On SDK O and below, each saved network seen before a match raises the new priority above
        // its own: saved priorities 3 then 7 give 8. The loop stops at a match, and a matched
        // network is used as saved, so the priority only matters when the configuration is added.
        for (net in savedNetworks.orEmpty()) {
            if (wifiConfig.SSID == net.SSID) {
                netId = net.networkId
                break
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                if (wifiConfig.priority <= net.priority)
                    wifiConfig.priority = net.priority + 1
            }

        }
        if (netId == -1) {
            // addNetwork yields -1 on failure, which leads to
            // COULD_NOT_FIND_NOR_CREATE_PRODUCT_NETWORK below.
            netId = wifiManager.addNetwork(wifiConfig)
            log.log(logGroup, "Network Added: $netId")
        } else {
            log.log(logGroup, "Network Existed...")
        }

        return if (netId == -1)
            AndroidWifiConnector.ConnectionState.COULD_NOT_FIND_NOR_CREATE_PRODUCT_NETWORK
        else
            connect(netId, targetSSID)
    }

    private suspend fun connect(
        netId: Int,
        targetSSID: ProductSsid
    ): AndroidWifiConnector.ConnectionState {
        newNetworkId = netId

        // Atomic because onUnavailable sets it from the callback while the coroutine polls it.
        val hasFailedToConnect = AtomicBoolean(false)

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                log.log(logGroup, "Found $network")
            }

            override fun onUnavailable() {
                super.onUnavailable()
                log.log(
                    logGroup,
                    "No network was found within the Network callback limit. Restoring connection",
                    level = LogLevel.Warning
                )
                // Cleared before restoreConnection so that restoreConnection does not unregister
                // this callback; the flag is set afterwards so the poll returns UNFULFILLED.
                networkCallback = null
                restoreConnection()
                hasFailedToConnect.set(true)
            }
        }
        networkCallback = callback

        // Dropping the internet capability lets a product network with no internet access match
        // the request.
        val requestBuilder = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)


        connectivityManager.registerNetworkCallback(
            requestBuilder.build(),
            callback
        )

        // With attemptConnect true, the other configured networks are disabled, which is why
        // restoreConnection has to re-enable the old one.
        wifiManager?.enableNetwork(newNetworkId, true)

        return waitForProductConnectConfirmation(
            targetSSID, hasNotBeenFulfilled = hasFailedToConnect,
            connectivityManager = connectivityManager
        )
    }

    override fun restoreConnection() {
        val connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        if (connectivityManager.boundNetworkForProcess != null) {
            connectivityManager.bindProcessToNetwork(null)
        }

        // Does nothing when connect has not set any state, or when a previous restore has already
        // cleared it.
        if (networkCallback != null || newNetworkId != -1) {
            networkCallback?.let {
                connectivityManager.unregisterNetworkCallback(it)
                networkCallback = null
            }
            if (newNetworkId != -1) {
                wifiManager?.run {
                    disconnect()
                    // Removes the configuration for newNetworkId whether connect added it or found
                    // it among the saved networks.
                    removeNetwork(newNetworkId)
                    saveConfiguration()

                    val oldId = oldNetworkId
                    // Nothing is re-enabled if there was no prior network, or if the prior network
                    // is the target itself.
                    if (oldId == -1 || oldId == newNetworkId) {
                        log.log(
                            logGroup,
                            "Old Network Id seems off (${oldNetworkId}:${newNetworkId}).  This isnt expected.",
                            level = LogLevel.Error
                        )
                    } else {
                        enableNetwork(oldId, true)
                        oldNetworkId = -1
                    }
                    // Reset so that a second call does not remove or disconnect again.
                    newNetworkId = -1
                }
            }
        }
    }

    private suspend fun waitForProductConnectConfirmation(
        ssid: ProductSsid, hasNotBeenFulfilled: AtomicBoolean,
        connectivityManager: ConnectivityManager
    ): AndroidWifiConnector.ConnectionState {
        // Held as a float so that the progress is fractional: 7500 ms elapsed gives 0.5.
        val waitTimeout = 15_000f
        val waitStartTime = System.currentTimeMillis()

        // Poll until the product network is current, then check that it stays current for the timeout;
        // if it drops, go back to waiting. After 60 s without a confirmed connection, give up.
        while (true) {
            if (hasNotBeenFulfilled.get())
                return AndroidWifiConnector.ConnectionState.UNFULFILLED
            // The 60 s is measured from the start of the wait and is checked only at the top of
            // the loop, so a reconfirmation already in progress can run past it.
            if (System.currentTimeMillis() - waitStartTime > 60_000L)
                return AndroidWifiConnector.ConnectionState.TIMEOUT

            delay(1000)

            if (!isCurrentSsid(ssid))
                continue

            log.log(logGroup, "Current network is: ${ssid.value}")
            val reconfirmationStartTime = System.currentTimeMillis()
            var percentComplete = 0f

            // Ends when 15 s have passed, the failure flag is set, or the current SSID changes.
            while (percentComplete < 1f && !hasNotBeenFulfilled.get() && isCurrentSsid(ssid)) {
                val deltaTime = System.currentTimeMillis() - reconfirmationStartTime
                percentComplete = deltaTime / waitTimeout
                delay(1000)
            }

            // If the SSID dropped during the 15 s, the outer loop goes back to waiting, until the
            // failure flag, the 60 s limit or a confirmed connection ends this loop.
            if (isCurrentSsid(ssid)) {
                log.log(logGroup, "Network persisted.")
                // Takes the first network with Wi-Fi transport; if there is none, binding null
                // leaves the process unbound.
                val desiredNetwork = connectivityManager.allNetworks.firstOrNull { network ->
                    connectivityManager.getNetworkCapabilities(network)
                        ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
                }
                log.log(logGroup, "Binding: $desiredNetwork")

                connectivityManager.bindProcessToNetwork(desiredNetwork)
                return AndroidWifiConnector.ConnectionState.CONNECTED
            }
        }
    }

    /**
     * Yields -1 when the manager or its connection info is missing.
     */
    private fun getCurrentNetworkId() =
        wifiManager?.connectionInfo?.networkId ?: -1

    private fun isCurrentSsid(target: ProductSsid): Boolean {
        // The reported SSID is compared after stripQuotes against the unquoted target value; a
        // missing manager or missing info gives null, which never matches.
        val currentSsid = wifiManager?.connectionInfo?.ssid?.stripQuotes()
        return (currentSsid == target.value)
    }

}
