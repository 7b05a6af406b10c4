// Stand-in for a UPnP media server on the LAN: answers SSDP M-SEARCH on a loopback address, serves its
// device description, the ContentDirectory SCPD and Browse over SOAP, and the files themselves. The
// tree is made from the folder it is given: folders are containers, files are items. Loopback only:
// it binds to a loopback address and answers only this machine's own addresses.
package standin.mediaserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.SocketException
import java.net.URLConnection
import javax.xml.parsers.DocumentBuilderFactory
import kotlin.concurrent.thread

class MediaServerStandIn(
    private val root: File,
    val name: String = "Stand-in Media Server",
    host: String = "127.0.0.1",
    private val ssdpPort: Int = 1900,
) {
    private val address = InetAddress.getByName(host).also { require(it.isLoopbackAddress) { "loopback only" } }
    val udn = "uuid:" + java.util.UUID.nameUUIDFromBytes((name + root.absolutePath).toByteArray())
    private val http = HttpServer.create(InetSocketAddress(address, 0), 0)
    private val ssdp = DatagramSocket(null).apply { reuseAddress = true; bind(InetSocketAddress(address, ssdpPort)) }
    private var updateId = 1
    val base get() = "http://${address.hostAddress}:${http.address.port}"

    fun start(): MediaServerStandIn {
        http.createContext("/") { ex -> ex.use { serve(it) } }
        http.start()
        thread(isDaemon = true, name = "ssdp-standin") { listen() }
        return this
    }

    fun stop() {
        ssdp.close()
        http.stop(0)
    }

    private fun listen() {
        val buf = ByteArray(2048)
        try {
            while (true) {
                val p = DatagramPacket(buf, buf.size)
                ssdp.receive(p)
                if (!p.address.isLoopbackAddress && java.net.NetworkInterface.getByInetAddress(p.address) == null) continue
                val lines = String(p.data, 0, p.length).split("\r\n", "\n")
                if (!lines[0].startsWith("M-SEARCH")) continue
                val st = lines.firstOrNull { it.startsWith("ST:", true) }?.substringAfter(':')?.trim() ?: continue
                for (t in targets(st)) {
                    val usn = if (t == udn) udn else "$udn::$t"
                    val msg = "HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: $base/description.xml\r\n" +
                        "SERVER: Linux/1 UPnP/1.0 StandIn/1.0\r\nST: $t\r\nUSN: $usn\r\n\r\n"
                    ssdp.send(DatagramPacket(msg.toByteArray(), msg.length, p.socketAddress))
                }
            }
        } catch (e: SocketException) {
            // closed by stop()
        }
    }

    private fun targets(st: String): List<String> {
        val all = listOf("upnp:rootdevice", udn, DEVICE, CD, CM)
        return if (st == "ssdp:all") all else all.filter { it == st }
    }

    private fun serve(ex: HttpExchange) {
        val path = ex.requestURI.path
        when {
            ex.requestMethod == "SUBSCRIBE" -> {
                ex.responseHeaders.add("SID", "uuid:" + java.util.UUID.randomUUID())
                ex.responseHeaders.add("TIMEOUT", "Second-1800")
                ex.sendResponseHeaders(200, -1)
            }
            ex.requestMethod == "UNSUBSCRIBE" -> ex.sendResponseHeaders(200, -1)
            path == "/description.xml" -> reply(ex, 200, description())
            path == "/cd.xml" -> reply(ex, 200, CD_SCPD)
            path == "/cm.xml" -> reply(ex, 200, CM_SCPD)
            path == "/cd/control" && ex.requestMethod == "POST" -> browse(ex)
            path == "/cm/control" && ex.requestMethod == "POST" -> reply(ex, 200, envelope("<u:GetProtocolInfoResponse xmlns:u=\"$CM\"><Source>" +
                root.walk().filter { it.isFile }.map { "http-get:*:${mime(it)}:*" }.distinct().joinToString(",") + "</Source><Sink></Sink></u:GetProtocolInfoResponse>"))
            path.startsWith("/files/") -> {
                val f = fileFor(path.removePrefix("/files/"))
                if (f == null || !f.isFile) ex.sendResponseHeaders(404, -1) else {
                    ex.responseHeaders.add("Content-Type", mime(f))
                    ex.sendResponseHeaders(200, f.length())
                    f.inputStream().use { it.copyTo(ex.responseBody) }
                }
            }
            else -> ex.sendResponseHeaders(404, -1)
        }
    }

    private fun reply(ex: HttpExchange, code: Int, xml: String) {
        val b = xml.toByteArray()
        ex.responseHeaders.add("Content-Type", "text/xml; charset=\"utf-8\"")
        ex.sendResponseHeaders(code, b.size.toLong())
        ex.responseBody.write(b)
    }

    /** Object id "0" is the root; any other id is the path below the root. */
    private fun fileFor(id: String): File? {
        val f = if (id == "0") root else File(root, id)
        return f.takeIf { it.exists() && it.canonicalPath.startsWith(root.canonicalPath) }
    }

    private fun idOf(f: File) = f.relativeTo(root).invariantSeparatorsPath

    private fun browse(ex: HttpExchange) {
        val doc = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }
            .newDocumentBuilder().parse(ex.requestBody)
        fun arg(n: String) = doc.getElementsByTagNameNS("*", n).item(0)?.textContent?.trim()
            ?: doc.getElementsByTagName(n).item(0)?.textContent?.trim() ?: ""
        val obj = fileFor(arg("ObjectID"))
        if (obj == null) return reply(ex, 500, fault(701, "No such object"))
        val start = arg("StartingIndex").toIntOrNull() ?: 0
        val count = arg("RequestedCount").toIntOrNull() ?: 0
        val list = if (arg("BrowseFlag") == "BrowseMetadata") listOf(obj)
        else (obj.listFiles() ?: emptyArray()).sortedWith(compareBy({ !it.isDirectory }, { it.name }))
        val page = list.drop(start).let { if (count > 0) it.take(count) else it }
        val didl = StringBuilder("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" " +
            "xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">")
        for (f in page) {
            val id = if (f == root) "0" else idOf(f)
            val parent = if (f == root) "-1" else f.parentFile.let { if (it == root) "0" else idOf(it) }
            val title = esc(if (f == root) name else f.nameWithoutExtension.ifEmpty { f.name })
            if (f.isDirectory) didl.append("<container id=\"${esc(id)}\" parentID=\"${esc(parent)}\" restricted=\"1\" childCount=\"${f.list()?.size ?: 0}\">" +
                "<dc:title>$title</dc:title><upnp:class>object.container.storageFolder</upnp:class></container>")
            else didl.append("<item id=\"${esc(id)}\" parentID=\"${esc(parent)}\" restricted=\"1\"><dc:title>$title</dc:title>" +
                "<upnp:class>object.item.audioItem.musicTrack</upnp:class><res protocolInfo=\"http-get:*:${mime(f)}:*\" size=\"${f.length()}\">" +
                esc("$base/files/" + id.split('/').joinToString("/") { java.net.URLEncoder.encode(it, "UTF-8").replace("+", "%20") }) + "</res></item>")
        }
        didl.append("</DIDL-Lite>")
        reply(ex, 200, envelope("<u:BrowseResponse xmlns:u=\"$CD\"><Result>${esc(didl.toString())}</Result>" +
            "<NumberReturned>${page.size}</NumberReturned><TotalMatches>${list.size}</TotalMatches><UpdateID>$updateId</UpdateID></u:BrowseResponse>"))
    }

    private fun mime(f: File) = URLConnection.guessContentTypeFromName(f.name) ?: when (f.extension.lowercase()) {
        "flac" -> "audio/flac"; "mp3" -> "audio/mpeg"; "wav" -> "audio/wav"; else -> "application/octet-stream"
    }

    private fun description() = """<?xml version="1.0"?>
<root xmlns="urn:schemas-upnp-org:device-1-0"><specVersion><major>1</major><minor>0</minor></specVersion>
<device><deviceType>$DEVICE</deviceType><friendlyName>${esc(name)}</friendlyName><manufacturer>Stand-in</manufacturer>
<modelName>StandInMediaServer</modelName><modelNumber>1</modelNumber><serialNumber>0001</serialNumber><UDN>$udn</UDN>
<serviceList><service><serviceType>$CD</serviceType><serviceId>urn:upnp-org:serviceId:ContentDirectory</serviceId>
<SCPDURL>/cd.xml</SCPDURL><controlURL>/cd/control</controlURL><eventSubURL>/cd/event</eventSubURL></service>
<service><serviceType>$CM</serviceType><serviceId>urn:upnp-org:serviceId:ConnectionManager</serviceId>
<SCPDURL>/cm.xml</SCPDURL><controlURL>/cm/control</controlURL><eventSubURL>/cm/event</eventSubURL></service></serviceList>
</device></root>"""

    companion object {
        const val DEVICE = "urn:schemas-upnp-org:device:MediaServer:1"
        const val CD = "urn:schemas-upnp-org:service:ContentDirectory:1"
        const val CM = "urn:schemas-upnp-org:service:ConnectionManager:1"

        fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

        private fun envelope(body: String) = "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
            "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>$body</s:Body></s:Envelope>"

        private fun fault(code: Int, text: String) = envelope("<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring>" +
            "<detail><UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>$code</errorCode><errorDescription>$text</errorDescription></UPnPError></detail></s:Fault>")

        private fun arg(n: String, dir: String, v: String) = "<argument><name>$n</name><direction>$dir</direction><relatedStateVariable>$v</relatedStateVariable></argument>"
        private fun stateVariable(name: String, type: String) = "<stateVariable sendEvents=\"no\"><name>$name</name><dataType>$type</dataType></stateVariable>"

        private val CD_SCPD = "<?xml version=\"1.0\"?><scpd xmlns=\"urn:schemas-upnp-org:service-1-0\"><specVersion><major>1</major><minor>0</minor></specVersion>" +
            "<actionList><action><name>Browse</name><argumentList>" + arg("ObjectID", "in", "A_ARG_TYPE_ObjectID") +
            arg("BrowseFlag", "in", "A_ARG_TYPE_BrowseFlag") + arg("Filter", "in", "A_ARG_TYPE_Filter") + arg("StartingIndex", "in", "A_ARG_TYPE_Index") +
            arg("RequestedCount", "in", "A_ARG_TYPE_Count") + arg("SortCriteria", "in", "A_ARG_TYPE_SortCriteria") + arg("Result", "out", "A_ARG_TYPE_Result") +
            arg("NumberReturned", "out", "A_ARG_TYPE_Count") + arg("TotalMatches", "out", "A_ARG_TYPE_Count") + arg("UpdateID", "out", "A_ARG_TYPE_UpdateID") +
            "</argumentList></action></actionList><serviceStateTable>" + stateVariable("A_ARG_TYPE_ObjectID", "string") +
            "<stateVariable sendEvents=\"no\"><name>A_ARG_TYPE_BrowseFlag</name><dataType>string</dataType><allowedValueList><allowedValue>BrowseMetadata</allowedValue><allowedValue>BrowseDirectChildren</allowedValue></allowedValueList></stateVariable>" +
            stateVariable("A_ARG_TYPE_Filter", "string") + stateVariable("A_ARG_TYPE_Index", "ui4") + stateVariable("A_ARG_TYPE_Count", "ui4") + stateVariable("A_ARG_TYPE_SortCriteria", "string") +
            stateVariable("A_ARG_TYPE_Result", "string") + stateVariable("A_ARG_TYPE_UpdateID", "ui4") +
            "<stateVariable sendEvents=\"yes\"><name>SystemUpdateID</name><dataType>ui4</dataType></stateVariable></serviceStateTable></scpd>"

        private val CM_SCPD = "<?xml version=\"1.0\"?><scpd xmlns=\"urn:schemas-upnp-org:service-1-0\"><specVersion><major>1</major><minor>0</minor></specVersion>" +
            "<actionList><action><name>GetProtocolInfo</name><argumentList>" + arg("Source", "out", "SourceProtocolInfo") +
            arg("Sink", "out", "SinkProtocolInfo") + "</argumentList></action></actionList><serviceStateTable>" +
            stateVariable("SourceProtocolInfo", "string") + stateVariable("SinkProtocolInfo", "string") + "</serviceStateTable></scpd>"
    }
}
