package com.ralbenor.wifisetup.model.android.implementations

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.wifisetup.logGroup
import com.ralbenor.wifisetup.model.android.AndroidNetwork
import com.ralbenor.wifisetup.model.android.AndroidScanResult
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

/** The phone's Wi-Fi through WifiManager: the last scan's networks, scans while collected, the joined network. */
internal class AndroidNetworkImpl(context: Context, private val logger: InAppLogger) : AndroidNetwork {
    private val context = context.applicationContext
    private val wifi = this.context.getSystemService(Context.WIFI_SERVICE) as WifiManager

    override fun currentScanResults() = wifi.scanResults.orEmpty().map { AndroidScanResult(it.SSID, it.capabilities) }.toSet()

    /** The networks now, then again after each scan; a new scan is asked for every SCAN_INTERVAL. */
    override fun scanForNaimWifiNetworks(): Flow<Set<AndroidScanResult>> = callbackFlow {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) { trySend(currentScanResults()) }
        }
        context.registerReceiver(receiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        send(currentScanResults())
        val scans = launch {
            while (true) {
                if (!wifi.startScan()) logger.log(logGroup, "Wi-Fi scan not started")
                delay(SCAN_INTERVAL)
            }
        }
        awaitClose { scans.cancel(); context.unregisterReceiver(receiver) }
    }

    override fun isWifiEnabled() = wifi.isWifiEnabled

    /** Without the quotes Android puts round it; null when not joined. */
    override val currentSsid: String?
        get() = wifi.connectionInfo?.ssid?.takeIf { it != WifiManager.UNKNOWN_SSID }?.removeSurrounding("\"")

    private companion object {
        const val SCAN_INTERVAL = 10_000L
    }
}
