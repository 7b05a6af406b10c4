/*
 * Sends one SSDP M-SEARCH datagram straight to a single device on port 1900 and returns the
 * headers of its first reply as a map. The socket work runs in an async block on the given
 * dispatcher, and the caller suspends until that block finishes. A reply, a two-second timeout, or
 * any failure ends the call, and every failure path returns an empty map instead of throwing.
 */
package com.ralbenor.discovery.helpers

import com.ralbenor.discovery.L
import com.ralbenor.types.IpAddress
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketException
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import timber.log.Timber

class UnicastSsdp(val ipAddress: IpAddress, val listener: (Map<String, String>) -> Unit) {

    companion object {
        private val TAG = UnicastSsdp::class.simpleName

        /**
         * Socket creation errors are caught by the outer handler, and send, receive or parse
         * errors by the inner one.
         */
        suspend fun send(ipAddress: IpAddress, ioDispatcher: CoroutineDispatcher): Map<String, String> = coroutineScope {
            val isOpen = async(ioDispatcher) {
                // Replies longer than 1024 bytes are cut to this size by receive, so trailing
                // headers can be lost.
                val deviceAnnouncement = ByteArray(1024)
                val packet = DatagramPacket(deviceAnnouncement, 1024)
                try {
                    with(DatagramSocket()) {
                        // After 2000 ms with no reply, receive throws a timeout, which the inner
                        // catch turns into an empty map.
                        soTimeout = 2000
                        try {
                            val request = ssdpPacket(ipAddress.value, 1900)
                            send(request)
                            receive(packet)
                            // Response headers, keyed by upper-cased header name
                            String(packet.data, packet.offset, packet.length, Charsets.UTF_8)
                                .split("\r\n")
                                .associate { line ->
                                    line.substringBefore(":").uppercase(Locale.ROOT).trim() to line.substringAfter(":", "").trim()
                                }
                        } catch (e: Exception) {
                            if (L.d) {
                                Timber.tag(TAG).d("$e")
                            }
                            emptyMap<String, String>()
                        } finally {
                            // Runs on every path, so the socket is closed after a reply, a timeout
                            // or an error.
                            close()
                        }
                    }
                } catch (e: SocketException) {
                    if (L.d) {
                        Timber.tag(TAG).d("$e")
                    }
                    emptyMap<String, String>()
                }
            }
            isOpen.await()
        }

        /**
         * getByName resolves the host string, so its failures are thrown inside send's inner try.
         */
        private fun ssdpPacket(ipAddress: String, port: Int): DatagramPacket {
            val request = "M-SEARCH * HTTP/1.1\r\nHOST: $ipAddress:$port\r\nMX: 1\r\nMAN: \"ssdp:discover\"\r\nST: upnp:rootdevice\r\n\r\n"

            val dataSend: ByteArray = request.toByteArray(Charsets.UTF_8)
            val ip: InetAddress = InetAddress.getByName(ipAddress)
            return DatagramPacket(dataSend, dataSend.size, ip, port)
        }
    }
}
