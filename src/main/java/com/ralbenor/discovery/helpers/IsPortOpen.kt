/*
 * Probes whether a TCP connection to an address and port can be opened. The blocking connect runs
 * on the supplied dispatcher, and the caller suspends until it finishes.
 */
package com.ralbenor.discovery.helpers

import com.ralbenor.types.IpAddress
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class IsPortOpen {

    companion object {

        suspend fun isOpen(
            ipAddress: IpAddress,
            port: Int,
            ioDispatcher: CoroutineDispatcher,
        ): Boolean =
            coroutineScope {
                async(ioDispatcher) {
                    val socket = Socket()
                    val socketAddress = InetSocketAddress(ipAddress.value, port)

                    try {
                        val timeoutMs = 2000
                        // Blocks for up to 2000 ms; a timeout, a refusal or any other connect
                        // exception is reported as false.
                        socket.connect(socketAddress, timeoutMs)
                        true
                    } catch (_: Exception) {
                        false
                    } finally {
                        // The socket is closed whether or not the connect succeeded.
                        try {
                            socket.close()
                        } catch (_: Exception) {
                            // Failures while closing are ignored
                        }
                    }
                }.await()
            }

    }
}
