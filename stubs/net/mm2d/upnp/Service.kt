// Stand-in for the mmupnp library (net.mm2d.upnp): a device's service and its actions, invoked over SOAP
// at the service's control URL.
package net.mm2d.upnp

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

class Service(val serviceType: String, val controlUrl: URL) {
    fun findAction(name: String): Action? = Action(this, name)
}

class Action(val service: Service, val name: String) {
    /** Posts the request and returns the response's out arguments by name. */
    fun invokeSync(argumentValues: Map<String, String?>, returnErrorResponse: Boolean = false): Map<String, String> {
        fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
        val args = argumentValues.entries.joinToString("") { (k, v) -> "<$k>${esc(v ?: "")}</$k>" }
        val body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
            "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:$name xmlns:u=\"${service.serviceType}\">$args</u:$name></s:Body></s:Envelope>"
        val connection = service.controlUrl.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"")
        connection.setRequestProperty("SOAPACTION", "\"${service.serviceType}#$name\"")
        connection.outputStream.use { it.write(body.toByteArray()) }
        if (connection.responseCode != 200 && !returnErrorResponse) throw IOException("$name: HTTP ${connection.responseCode}")
        val doc = (if (connection.responseCode < 400) connection.inputStream else connection.errorStream).use { DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(it) }
        val response = doc.documentElement.getElementsByTagName("*").let { l -> (0 until l.length).map { l.item(it) as Element } }
            .firstOrNull { it.tagName.substringAfter(':') == "Body" }?.let { b -> (0 until b.childNodes.length).map { b.childNodes.item(it) }.firstOrNull { it is Element } }
            ?: return emptyMap()
        return (0 until response.childNodes.length).map { response.childNodes.item(it) }.filterIsInstance<Element>()
            .associate { it.tagName.substringAfter(':') to it.textContent }
    }
}
