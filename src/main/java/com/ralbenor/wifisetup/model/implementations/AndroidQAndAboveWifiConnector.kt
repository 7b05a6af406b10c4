/*
 * Connects the device to one named Wi-Fi network on Android 10 and later by issuing a
 * NetworkRequest with a WifiNetworkSpecifier. It then polls until the request's callback supplies
 * a network, the request fails, or a minute passes. Once a network arrives, it waits about twenty
 * seconds in two stages, checking that the current Wi-Fi SSID still matches the target. Only then
 * does it bind the whole process to that network. The callback is kept in a field so that
 * restoreConnection can unregister it and clear the process binding afterwards.
 */
package com.ralbenor.wifisetup.model.implementations

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.ACCESS_WIFI_STATE
import android.Manifest.permission.CHANGE_NETWORK_STATE
import android.content.Context
import android.content.Context.CONNECTIVITY_SERVICE
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.net.wifi.WifiNetworkSuggestion
import android.os.Build
import androidx.annotation.RequiresApi
import com.common.ralbenor.extensions.stripQuotes
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.wifisetup.logGroup
import com.ralbenor.wifisetup.model.AndroidWifiConnector
import com.ralbenor.wifisetup.model.ProductSsid
import kotlinx.coroutines.delay
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

@RequiresApi(Build.VERSION_CODES.Q)
class AndroidQAndAboveWifiConnector(
    private val log: InAppLogger,
    private val context: Context
) : AndroidWifiConnector {

    /**
     * Resolved once, on first use, from the application context; it may be null, so later uses
     * differ between safe calls and non-null assertions.
     */
    private val wifiManager: WifiManager? by lazy {
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
    }
    override val requiredPermissions: Set<String> = setOf(
        CHANGE_NETWORK_STATE,
        ACCESS_WIFI_STATE,
        ACCESS_FINE_LOCATION
    )

    /**
     * Holds the callback of the latest request so restoreConnection can unregister it; set to null
     * by onUnavailable or by restoreConnection.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    override suspend fun connect(targetSSID: ProductSsid): AndroidWifiConnector.ConnectionState {
        log.log(logGroup, "Connect: ${targetSSID.value}")
        // Drops any existing network suggestion for the same SSID before the specifier request is
        // made.
        removeSsid(targetSSID.value)
        val wifiNetworkSpecifier = WifiNetworkSpecifier.Builder()
            .setSsid(targetSSID.value)
            .build()

        // Requests include the internet capability by default; removing it lets a Wi-Fi network
        // without internet access satisfy the request.
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .setNetworkSpecifier(wifiNetworkSpecifier)
            .build()
        val connectivityManager =
            context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // Atomics are used because the callbacks run on the connectivity thread while this
        // coroutine polls them.
        val networkToBind = AtomicReference<Network?>(null)
        val userPotentialCancelled = AtomicBoolean(false)
        networkCallback = object : ConnectivityManager.NetworkCallback() {

            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                log.log(logGroup, "Found Network: $network")
                networkToBind.set(network)
            }

            override fun onUnavailable() {
                super.onUnavailable()
                log.log(logGroup, "Request network cannot be fulfilled.", LogLevel.Warning)
                networkCallback = null
                userPotentialCancelled.set(true)
            }
        }
        // With a 30-second timeout, a request that is still unmatched at that point reports
        // onUnavailable, which sets the cancelled flag.
        connectivityManager.requestNetwork(request, networkCallback!!, 30000)

        val timeOut = System.currentTimeMillis()
        //wait for onAvailable to be called back or the connection attempt to be cancelled.
        while (networkToBind.get() == null && !userPotentialCancelled.get()) {
            delay(1000L)
            if ((System.currentTimeMillis() - timeOut) > 60000L) {
                log.log(logGroup, "Request connection didnt do anything.", LogLevel.Warning)
                return AndroidWifiConnector.ConnectionState.TIMEOUT  //This is because if the user manually cancel's then we don't need to say we timed out.
            }
        }

        // Reached with a null network only when onUnavailable set the flag first, which yields
        // UNFULFILLED.
        networkToBind.get()?.let { network ->
            return waitForProductConnectConfirmation(
                wifiManager = wifiManager,
                targetSSID = targetSSID,
                connectivityManager = connectivityManager,
                network = network
            )
        } ?: run {
            log.log(logGroup, "No bound network and nothing available.", LogLevel.Warning)
            return AndroidWifiConnector.ConnectionState.UNFULFILLED
        }
    }

    /**
     * Undoes what connect and a confirmed connection leave behind: the registered request callback
     * and the process-wide network binding.
     */
    override fun restoreConnection() {
        val connectivityManager =
            context.applicationContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

        networkCallback?.let {
            log.log(logGroup, "Clear Callback")
            connectivityManager.unregisterNetworkCallback(it)
            networkCallback = null
        }

        connectivityManager.boundNetworkForProcess?.let {
            log.log(logGroup, "Unbind Process")
            connectivityManager.bindProcessToNetwork(null)
        }
    }

    /**
     * Builds a suggestion that matches only on SSID, so any suggestion for that name is removed.
     */
    private fun removeSsid(ssid: String) {
        val suggestionsToRemove =
            mutableListOf(
                WifiNetworkSuggestion.Builder()
                    .setSsid(ssid)
                    .build()
            )
        wifiManager!!.removeNetworkSuggestions(suggestionsToRemove)
    }

    /**
     * Requires the SSID to match at 10 s and again about 11 s later; a mismatch at either check
     * returns FAILED_TO_MAINTAIN_CONNECTION without binding.
     */
    private suspend fun waitForProductConnectConfirmation(
        wifiManager: WifiManager?,
        targetSSID: ProductSsid,
        connectivityManager: ConnectivityManager,
        network: Network
    ): AndroidWifiConnector.ConnectionState {
        log.log(logGroup, "Request Network Successful.  Waiting for confirmation...")
        val confirmationCheckMs = 10000L
        delay(confirmationCheckMs)
        // stripQuotes is needed because connectionInfo reports SSIDs wrapped in double quotes,
        // which would never equal the plain target value.
        if (wifiManager?.connectionInfo?.ssid?.stripQuotes() != targetSSID.value) {
            log.log(logGroup, "Target lost on first pass.", LogLevel.Warning)
            return AndroidWifiConnector.ConnectionState.FAILED_TO_MAINTAIN_CONNECTION
        }

        log.log(logGroup, "Waiting to confirm : ${targetSSID.value}")

        val time = System.currentTimeMillis()
        var fraction = 0.0f
        while (fraction < 1.0f) {
            // The fraction is computed before each 1 s delay, so the loop sees 1.0 at about 10 s
            // and then sleeps once more, about 11 s in total.
            fraction = (System.currentTimeMillis() - time) / 10000f
            delay(1000L)
        }

        //If the SSID is still the same
        if (wifiManager!!.connectionInfo?.ssid?.stripQuotes() == targetSSID.value) {
            log.log(
                logGroup,
                "Connected to ${targetSSID.value} - Binding to $network"
            )
            // Binds the process so this app's sockets use the device network even though it has no
            // internet.
            connectivityManager.bindProcessToNetwork(network)
            return AndroidWifiConnector.ConnectionState.CONNECTED
        }

        log.log(logGroup, "Confirmation failed.", LogLevel.Warning)

        return AndroidWifiConnector.ConnectionState.FAILED_TO_MAINTAIN_CONNECTION
    }

}
