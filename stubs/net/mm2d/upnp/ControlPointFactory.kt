// Stand-in for the mmupnp library (net.mm2d.upnp): a control point that sends SSDP M-SEARCH, reads the
// answers' LOCATION and reports each new root device. The SSDP address comes from the system property
// "ssdp.host" (default the 239.255.255.250 group) and port from "ssdp.port" (default 1900), so a test points discovery at 127.0.0.1.
package net.mm2d.upnp

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

object ControlPointFactory {
    class Builder {
        fun setMulticastEventingEnabled(enabled: Boolean) = this
        fun build(): ControlPoint = Impl()
    }

    fun builder() = Builder()

    private class Impl : ControlPoint {
        private val devices = ConcurrentHashMap<String, Device>()
        private val listeners = CopyOnWriteArrayList<ControlPoint.DiscoveryListener>()
        private var socket: DatagramSocket? = null
        override val deviceList get() = devices.values.toList()

        override fun initialize() {
            socket = DatagramSocket()
        }

        override fun start() {
            val s = socket ?: return
            thread(isDaemon = true) {
                val buf = ByteArray(2048)
                try {
                    while (true) {
                        val packet = DatagramPacket(buf, buf.size)
                        s.receive(packet)
                        val location = String(packet.data, 0, packet.length).lines()
                            .firstOrNull { it.startsWith("LOCATION:", true) }?.substringAfter(':')?.trim() ?: continue
                        val device = runCatching { Device.load(location) }.getOrNull() ?: continue
                        if (device.udn.isNotEmpty() && devices.putIfAbsent(device.udn, device) == null)
                            listeners.forEach { it.onDiscover(device) }
                    }
                } catch (e: SocketException) {
                    // closed by stop()
                }
            }
        }

        override fun search(st: String?) {
            val host = System.getProperty("ssdp.host", "239.255.255.250")
            val msg = "M-SEARCH * HTTP/1.1\r\nHOST: $host:${Integer.getInteger("ssdp.port", 1900)}\r\nMAN: \"ssdp:discover\"\r\nMX: 1\r\nST: ${st ?: "ssdp:all"}\r\n\r\n"
                .toByteArray()
            thread(isDaemon = true) {
                runCatching { socket?.send(DatagramPacket(msg, msg.size, InetAddress.getByName(host), Integer.getInteger("ssdp.port", 1900))) }
            }
        }

        override fun stop() {
            socket?.close()
        }

        override fun terminate() {
            devices.values.forEach { d -> listeners.forEach { it.onLost(d) } }
            devices.clear()
            listeners.clear()
        }

        override fun addDiscoveryListener(listener: ControlPoint.DiscoveryListener) {
            listeners.add(listener)
        }
    }
}
