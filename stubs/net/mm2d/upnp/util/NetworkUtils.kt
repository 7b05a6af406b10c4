// Stand-in for the mmupnp library (net.mm2d.upnp.util): network and DOM helpers the app calls.
package net.mm2d.upnp.util

import java.net.Inet4Address
import java.net.NetworkInterface
import org.w3c.dom.Element
import org.w3c.dom.NamedNodeMap
import org.w3c.dom.Node
import org.w3c.dom.NodeList

object NetworkUtils {
    /** Interfaces that are up, not loopback, multicast-capable, with an IPv4 address. */
    @JvmStatic
    fun getAvailableInterfaces(): List<NetworkInterface> =
        (NetworkInterface.getNetworkInterfaces()?.toList() ?: emptyList()).filter {
            it.isUp && !it.isLoopback && it.supportsMulticast() && it.interfaceAddresses.any { a -> a.address is Inet4Address }
        }
}

fun NodeList.asIterable(): Iterable<Node> = (0 until length).map { item(it) }

fun NamedNodeMap.asIterable(): Iterable<Node> = (0 until length).map { item(it) }

/** This node, if it is an element, and the elements that follow it. */
fun Node.siblingElements(): List<Element> =
    generateSequence(this) { it.nextSibling }.filterIsInstance<Element>().toList()
