package com.ralbenor.leolib.data.discovery

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import com.ralbenor.leolib.data.LeoDiscoveryNetworking
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber
import java.math.BigInteger
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.nio.ByteOrder
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext

/**
 * This class is responsible for discovering LEO based address with an open port at 15081
 *
 * @constructor Create empty Port scan discovery manager
 */
class PortScanDiscoveryManager {
    private val deviceDescriptorStream = MutableStateFlow<DeviceDescriptor?>(null)
    private val leoDiscoveryNetworking = LeoDiscoveryNetworking()

    /**
     * Device descriptor stream
     * A stream of devices that have been found on the network.
     * Note - This stream is conflated, and will not deliver the same device twice in a row.
     */
    fun getDeviceDescriptorStream(): MutableStateFlow<DeviceDescriptor?> = deviceDescriptorStream

    private fun fetchHostIP(context: Context): String? {
        return try {
            // From Android R the DHCP server address stands in for the host IP; only its first
            // three octets are used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val connectivityManager =
                    context.getSystemService(ConnectivityManager::class.java) as ConnectivityManager
                connectivityManager.getLinkProperties(connectivityManager.activeNetwork)?.dhcpServerAddress?.hostAddress
            } else {
                val wm =
                    context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                var ip = wm.connectionInfo.ipAddress
                // WifiManager gives the address as a little-endian int; reversing yields network
                // byte order for getByAddress.
                if (ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN) {
                    ip = Integer.reverseBytes(ip)
                }
                InetAddress.getByAddress(
                    BigInteger.valueOf(ip.toLong()).toByteArray(),
                ).hostAddress
            }
        } catch (e: Exception) {
            Timber.e("PortScanner error - ${e.message}")
            null
        }
    }

    /**
     * Scan host IP
     *
     * @param context
     * Scans the local network that device is currently connected to by using the IP address that
     * the device is currently connected to
     */
    suspend fun scan(context: Context) {
        val hostIP = fetchHostIP(context) ?: return
        try {
            val parts = hostIP.split(".")
            val localIPAddress = parts[0] + "." + parts[1] + "." + parts[2] + "."
            // Hosts are probed one at a time, so 253 timeouts of 150 ms take about 38 seconds.
            for (index in 2..254) {
                coroutineContext.ensureActive()
                scanIP(localIPAddress + index)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(e, "PortScanDiscoveryManager Failed to parse ip for $hostIP)")
        }
    }

    private suspend fun scanIP(ip: String): Unit =
        try {
            Socket().use { clientSocket ->
                clientSocket.connect(InetSocketAddress(ip, 15081), 150)

                Timber.d("PortScanDiscoveryManager - Found device with port 15081 open on : $ip")
                // Device found with port 15081 open.  Last level validation via the API details request
                leoDiscoveryNetworking.apiDetails(ip).getOrNull() ?: return

                // Equal descriptors in a row are dropped by the StateFlow, as DeviceDescriptor is
                // a data class.
                deviceDescriptorStream.emit(
                    DeviceDescriptor(
                        type = DeviceDescriptor.Type.NAIMLEO,
                        ipAddress = ip,
                    ),
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            // Not an LEO device, nothing to do in these cases.
        }

    companion object {
        const val TAG = "PortScanDiscoveryManager"
    }
}
