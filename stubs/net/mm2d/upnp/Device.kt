// Stand-in for the mmupnp library (net.mm2d.upnp): a root device read from its description.xml.
package net.mm2d.upnp

import java.net.URL
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

class Device(val location: String, private val root: Element) {
    private fun tag(name: String): String? =
        root.getElementsByTagName(name).item(0)?.textContent?.trim()?.takeIf { it.isNotEmpty() }

    val udn: String = tag("UDN") ?: ""
    val friendlyName: String = tag("friendlyName") ?: ""
    val manufacture: String = tag("manufacturer") ?: ""
    val modelName: String = tag("modelName") ?: ""
    val modelNumber: String? = tag("modelNumber")
    val serialNumber: String? = tag("serialNumber")
    val deviceType: String = tag("deviceType") ?: ""
    val ipAddress: String get() = URL(location).host

    /** The service with this serviceId in the description; its control URL resolves against the location. */
    fun findServiceById(id: String): Service? = root.getElementsByTagName("service").let { l -> (0 until l.length).map { l.item(it) as Element } }
        .firstOrNull { it.getElementsByTagName("serviceId").item(0)?.textContent?.trim() == id }?.let {
            Service(it.getElementsByTagName("serviceType").item(0).textContent.trim(), URL(URL(location), it.getElementsByTagName("controlURL").item(0).textContent.trim()))
        }

    companion object {
        fun load(location: String): Device = URL(location).openStream().use {
            val factory = DocumentBuilderFactory.newInstance()
            factory.isNamespaceAware = false
            Device(location, factory.newDocumentBuilder().parse(it).documentElement)
        }
    }
}
