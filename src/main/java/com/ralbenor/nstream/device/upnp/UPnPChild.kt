/*
 * Turns an XML listing of UPnP media entries into UPnPChild objects. parseXml parses the text and
 * walks the root's child elements. It builds one UPnPChild per element and passes that element's
 * position as the index. The init block collects the element's children into a property map and
 * reads the metadata fields from it. Each child gets its own copy of the given history, extended
 * with its title and index, and that history's string form becomes its uuid.
 */
package com.ralbenor.nstream.device.upnp

import java.io.IOException
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import kotlin.math.pow
import net.mm2d.upnp.util.asIterable
import net.mm2d.upnp.util.siblingElements
import org.w3c.dom.Element
import org.xml.sax.InputSource
import org.xml.sax.SAXException

class UPnPChild(history: UPnPHistory, element: Element? = null, val index: Int) {

    //Parse properties
    private data class UPnPProperty(val value: String, val attributes: Map<String, String>)

    private fun propertyValue(properties: Map<String, UPnPProperty>, property: String): String {
        return properties[property]?.value ?: ""
    }

    /**
     * A missing element, or any tag other than container, counts as a non-container.
     */
    val isContainer: Boolean = element?.tagName == "container"
    val id: String
    val title: String
    val subtitle: String
    val album: String
    val image: String
    val uri: String
    val mimeType: String
    val genre: String
    val originalTrackNumber: String
    val history: UPnPHistory
    val uuid: String
    private val durationString: String

    init {
        val properties = LinkedHashMap<String, UPnPProperty>()
        element?.childNodes?.asIterable()?.forEach { node ->
            // Text nodes have no attributes
            val attributes = node.attributes?.asIterable()?.associate { it.nodeName to it.nodeValue } ?: emptyMap()
            // Only the first child with a given name is kept, so a second res or dc:title is
            // ignored. The attributes are stored with the value so that res can later supply
            // protocolInfo and duration.
            if (node.textContent != null && properties[node.nodeName] == null) properties[node.nodeName] = UPnPProperty(node.textContent, attributes)
        }
        val attributes = element?.attributes?.asIterable()?.associate { it.nodeName to it.nodeValue } ?: emptyMap()
        // An element without an id attribute gets "0".
        id = attributes["id"] ?: "0"
        title = propertyValue(properties, "dc:title")
        subtitle = propertyValue(properties, "upnp:artist")
        album = propertyValue(properties, "upnp:album")
        image = propertyValue(properties, "upnp:albumArtURI")
        uri = propertyValue(properties, "res")
        // protocolInfo has four colon-separated fields, with the MIME type third:
        // http-get:*:audio/flac:* gives audio/flac. Any other field count gives an empty string.
        mimeType = properties["res"]?.attributes?.get("protocolInfo")?.split(":")?.let { if (it.size == 4) it[2] else "" } ?: ""
        genre = propertyValue(properties, "upnp:genre")
        originalTrackNumber = propertyValue(properties, "upnp:originalTrackNumber")
        // Copying first leaves the caller's history untouched, because push mutates it. An
        // untitled child keeps the parent's path, so its uuid equals the parent's.
        this.history = if (title.isNotEmpty()) history.copy().push(title, index) else history.copy()
        uuid = this.history.asString

        // A missing duration defaults to "0", which later yields 0 seconds.
        durationString = properties["res"]?.attributes?.get("duration") ?: "0"
    }

    /**
     * Splitting from the right makes index 0 seconds, 1 minutes and 2 hours, and each part is
     * truncated through toFloat. For example, 1:02:03.500 gives 3 + 2*60 + 1*3600 = 3723. A
     * non-numeric part throws on first access.
     */
    val duration: Int by lazy {
        durationString.split(":").reversed()
            .mapIndexed { i, s -> s.toFloat().toInt() * 60f.pow(i).toInt() }
            .sum()
    }

    companion object {
        @Throws(IOException::class, ParserConfigurationException::class, SAXException::class)
        fun parseXml(xml: String, history: UPnPHistory): List<UPnPChild>? {
            val factory = DocumentBuilderFactory.newInstance()
            // Keep external entities and DTDs out of the parse where the parser supports it
            runCatching { factory.setFeature("http://xml.org/sax/features/external-general-entities", false) }
            runCatching { factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false) }
            runCatching { factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false) }
            val document = factory.newDocumentBuilder().parse(InputSource(StringReader(xml)))
            val node = document.documentElement.firstChild
            // A root with no children leaves node null, so the result is null rather than an empty
            // list.
            return node?.siblingElements()?.mapIndexed { i, element -> UPnPChild(history, element, i) }
        }
    }
}
