/*
 * Turns Android Wi-Fi network callbacks into a cold flow of the current SSID, with null when the
 * SSID is unknown or the network is lost. On API S and later the SSID comes from the callback's
 * NetworkCapabilities transport info, with location info requested; older versions re-read
 * WifiManager's connection info on each capability change. The callback is registered when
 * collection starts and unregistered when the collector cancels. A one-slot buffer keeps the
 * newest value, and distinctUntilChanged drops repeats.
 */
package com.ralbenor.wifisetup.ble.ui.connect

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import androidx.annotation.RequiresApi

import com.common.ralbenor.extensions.stripQuotes

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn

/**
 * Emits the SSID of the current Wi-Fi network, or null when it is unknown or not on Wi-Fi.
 */
class WifiSsidListener(applicationContext: Context, dispatcher: CoroutineDispatcher) {
    val ssidFlow: Flow<String?> = callbackFlow<String?> {
        val conn =
            applicationContext.getSystemService(ConnectivityManager::class.java)
        val wifiManager =
            applicationContext.getSystemService(WifiManager::class.java)

        val callback = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val caps = conn.getNetworkCapabilities(conn.activeNetwork)
            val info = caps?.transportInfo

            // Only the not-on-Wi-Fi case sends an initial null here; on Wi-Fi the first SSID
            // arrives from onCapabilitiesChanged.
            if (info !is WifiInfo) {
                // probably not on wifi
                trySend(null)
            }

            object : ConnectivityManager.NetworkCallback(
                ConnectivityManager.NetworkCallback.FLAG_INCLUDE_LOCATION_INFO
            ) {
                override fun onCapabilitiesChanged(
                    network: Network,
                    networkCapabilities: NetworkCapabilities
                ) {
                    trySend(getSsid(networkCapabilities))
                }

                override fun onLost(network: Network) {
                    trySend(null)
                }
            }
        } else {
            /* API < S */
            trySend(getSsid(wifiManager))

            //noinspection DEPRECATION
            object : ConnectivityManager.NetworkCallback() {
                override fun onCapabilitiesChanged(
                    network: Network,
                    networkCapabilities: NetworkCapabilities
                ) {
                    trySend(getSsid(wifiManager))
                }

                override fun onLost(network: Network) {
                    trySend(null)
                }
            }
        }

        // The request filters to Wi-Fi transport, so this callback's onLost fires only for Wi-Fi
        // networks.
        conn.registerNetworkCallback(
            NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build(),
            callback,
        )

        // awaitClose suspends until cancellation, then unregisters so the callback does not
        // outlive the collector.
        awaitClose {
            conn.unregisterNetworkCallback(callback)
        }
    }.flowOn(dispatcher).buffer(1, BufferOverflow.DROP_OLDEST).distinctUntilChanged()

    /**
     * A non-WifiInfo transport or the UNKNOWN_SSID placeholder yields null; other SSIDs pass
     * through stripQuotes.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    private fun getSsid(caps: NetworkCapabilities): String? {
        return (caps.transportInfo as? WifiInfo)?.ssid?.takeIf { it != WifiManager.UNKNOWN_SSID }
            ?.stripQuotes()
    }

    /**
     * Pre-S path using the deprecated connectionInfo; a null info or UNKNOWN_SSID yields null.
     */
    private fun getSsid(wifiManager: WifiManager): String? {
        return wifiManager.connectionInfo?.ssid?.takeIf { it != WifiManager.UNKNOWN_SSID }
            ?.stripQuotes()
    }
}
