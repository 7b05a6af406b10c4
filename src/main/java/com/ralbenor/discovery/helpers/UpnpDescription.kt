/*
 * Fetches a UPnP device description over HTTP through a Volley queue and reads identity fields
 * from its first device element into Info. The suspending overload wraps the callback overload,
 * which adds a GET request and hands the parsed result, or null, to the callback. Null can mean an
 * HTTP error, a malformed document or no device element, and only the log tells these apart.
 * Parsing goes through the single DocumentBuilder kept in the companion.
 */
package com.ralbenor.discovery.helpers

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.InAppLogger
import java.io.ByteArrayInputStream
import java.nio.charset.StandardCharsets
import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.w3c.dom.Element
import org.w3c.dom.Node

class UpnpDescription(private val logger: InAppLogger) {
    /**
     * The coroutine resumes with whatever the callback receives, so it returns null for every
     * failure the callback overload reports.
     */
    internal suspend fun getUPnPDescription(queue: RequestQueue, uri: String): Info? = suspendCancellableCoroutine { continuation ->
        val callback = { info: Info? -> continuation.resume(info) }
        getUPnPDescription(queue, uri, callback)
    }

    /**
     * Each request ends in exactly one call to result, from either the success listener or the
     * error listener.
     */
    internal fun getUPnPDescription(queue: RequestQueue, uri: String, result: (Info?) -> Unit) {
        val stringRequest = StringRequest(Request.Method.GET, uri,
            { response: String ->
                result(parseDescriptionResponse(response))
            },
            { e: VolleyError ->
                logger.log("DISCOVERY", "Error reading UPnP device description from $uri - $e", LogLevel.Warning)
                // The caller gets null for a network failure, just as for a parse failure.
                result(null)
            })
        queue.add(stringRequest)
    }

    /**
     * Returns Info only when the document parses and its first device node is an element. Every
     * other outcome is logged and returns null.
     */
    private fun parseDescriptionResponse(response: String): Info? {
        try {
            val stream = ByteArrayInputStream(response.toByteArray(StandardCharsets.UTF_8))
            val doc = docBuilder.parse(stream)

            // Merges adjacent text nodes and drops empty ones before the fields are read.
            doc.documentElement.normalize()

            // Matches are listed in document order, so item(0) is the outermost device when
            // embedded devices are nested inside it.
            val devices = doc.getElementsByTagName("device")
            if (devices.length > 0) {
                val device = devices.item(0)
                if (device.nodeType == Node.ELEMENT_NODE) {
                    val deviceElement = device as Element
                    // Each field is searched among all descendants of the device, including nested
                    // devices, and comes out null when no such tag exists.
                    val friendlyName = deviceElement.getElementsByTagName("friendlyName").item(0)?.textContent
                    val model = deviceElement.getElementsByTagName("modelName").item(0)?.textContent
                    val modelNumber = deviceElement.getElementsByTagName("modelNumber").item(0)?.textContent
                    val serialNumber = deviceElement.getElementsByTagName("serialNumber").item(0)?.textContent
                    val manufacturer = deviceElement.getElementsByTagName("manufacturer").item(0)?.textContent
                    var udn = deviceElement.getElementsByTagName("UDN").item(0)?.textContent
                    // For example, "uuid:1234-ab" becomes "1234-ab", and any other form is kept
                    // unchanged.
                    if (udn?.startsWith("uuid:") == true) {
                        udn = udn.substring(5)
                    }

                    return Info (
                        friendlyName,
                        model,
                        modelNumber,
                        serialNumber,
                        manufacturer,
                        udn
                    )
                }
                else {
                    // A missing device is logged at Normal level, while a malformed node or a
                    // parse error is logged at Warning.
                    logger.log("DISCOVERY", "Malformed XML", LogLevel.Warning)
                }
            }
            else {
                logger.log("DISCOVERY", "No UPnP device node", LogLevel.Normal)
            }
        }
        catch (e: Exception) {
            logger.log("DISCOVERY", "Failed to parse XML - $e", LogLevel.Warning)
        }
        return null
    }

    companion object {
        /**
         * Built once per process. runCatching lets parsers that don't support a feature keep their
         * default instead of failing here.
         */
        val docBuilder: DocumentBuilder = DocumentBuilderFactory.newInstance().apply {
            // Descriptions come from the network; don't resolve external entities where the parser allows it
            runCatching { setFeature("http://xml.org/sax/features/external-general-entities", false) }
            runCatching { setFeature("http://xml.org/sax/features/external-parameter-entities", false) }
        }.newDocumentBuilder()
    }
}
