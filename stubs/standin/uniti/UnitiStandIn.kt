/*
 * Stand-in for an older product (the legacy XML "BC" protocol), for tests and the Robolectric
 * start command. On host:port (port: UnitiConnectionManagerService.bcPort(), the system property
 * uniti.bc.port the app reads too) it answers BC commands (<command> documents, name and id as
 * attributes or child elements, map items as attributes or child elements) with <reply name id>
 * documents, and tunnel commands ("*seq OPCODE args" text, base64 in TunnelToHost) with
 * "#OPCODE fields" records in TunnelFromHost events. Everything comes from its own state: inputs
 * (their names, which SETINPUTNAME changes and GETINPUTNAME and GETINPUTBLK tell, and whether each
 * is enabled, which SETINPUTENABLED changes and GETINPUTENABLED, GETINPUTBLK and SETINPUT follow; the preamp
 * change tracker GETINITIALINFO tells follows them, so the app fetches them again as it connects), volume, mute,
 * standby, transport, now playing, presets and play queue; a change is also sent
 * unasked as a PREAMP record once the app has asked for unsolicited records. Its USB drive (usb: folders of
 * tracks) is browsed as the BC browse list while USB is the input: GetActiveList and GetRows answer the current
 * folder's rows, SELECTROW opens a folder, BROWSEPARENT goes back and PLAYROW plays a track; with the drive empty,
 * the view state it tells is NOTCONNECTED. Now playing (GetNowPlaying,
 * the brief GETBRIEFNP record) tells the title of what it plays: that USB track while USB is the input, the preset
 * GOTOPRESET played (by its number) while iRadio is, else the play queue's current track; it holds no artist or
 * album, so it tells none. On host:8080 it serves /description.xml, which discovery reads (manufacturer: the
 * constructor's, by default the system property uniti.standin.manufacturer).
 */
package standin.uniti

import com.ralbenor.uniti.UnitiConnectionManagerService
import com.sun.net.httpserver.HttpServer
import org.w3c.dom.Element
import java.io.ByteArrayInputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import javax.xml.parsers.DocumentBuilderFactory
import kotlin.concurrent.thread

class UnitiStandIn(
    val host: String = "127.0.0.1",
    val port: Int = UnitiConnectionManagerService.bcPort(),
    val model: String = "SUPERUNITI",
    val friendlyName: String = "Older product ${host.substringAfterLast('.')}",
    val udn: String = "5f9ec1b3-ed3b-4a7c-9d10-${host.replace(".", "").padStart(12, '0').takeLast(12)}",
    val manufacturer: String = System.getProperty("uniti.standin.manufacturer", ""),
) {
    /** inputs: id to name; the ones not enabled are left out of the selectable ones. */
    val inputs = linkedMapOf("UPNP" to "UPnP", "IRADIO" to "iRadio", "DIGITAL1" to "Digital 1", "ANALOGUE1" to "Analogue 1", "FM" to "FM", "USB" to "USB")
    val disabledInputs = mutableSetOf("ANALOGUE1")
    @Volatile var input = "UPNP"
    @Volatile var volume = 30
    @Volatile var mute = false
    @Volatile var standby = false
    @Volatile var transport = "STOP"
    @Volatile var viewState = "PLAY"
    @Volatile var roomName = "Living room"
    val presets = mutableListOf("Radio One", "Jazz FM")
    /** The preset last played (GOTOPRESET), one of presets. */
    @Volatile var preset: String? = null
    val queue = mutableListOf("Track one" to "upnp://server/1", "Track two" to "upnp://server/2")
    @Volatile var queueIndex = 1
    /** The USB drive: folder to its tracks, in the drive's order; the folder browsed (null: the top) and the track played. */
    val usb = linkedMapOf("Jazz" to listOf("So What", "Blue in Green", "All Blues"), "Rock" to listOf("Paranoid"))
    @Volatile var usbFolder: String? = null
    @Volatile var usbTrack: String? = null

    private val clients = CopyOnWriteArrayList<OutputStream>()
    @Volatile private var unsolicited = false
    private var server: ServerSocket? = null
    private var http: HttpServer? = null

    fun start(): UnitiStandIn {
        val ss = ServerSocket(port, 50, InetAddress.getByName(host)).also { server = it }
        thread(isDaemon = true, name = "uniti-standin") {
            while (!ss.isClosed) {
                val socket = runCatching { ss.accept() }.getOrNull() ?: break
                thread(isDaemon = true) { serve(socket) }
            }
        }
        http = HttpServer.create(InetSocketAddress(host, 8080), 10).apply {
            createContext("/description.xml") { ex ->
                val body = ("<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>" +
                        "<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType><friendlyName>$friendlyName</friendlyName>" +
                        "<manufacturer>$manufacturer</manufacturer><modelName>$model</modelName><modelNumber>1</modelNumber>" +
                        "<serialNumber>${udn.takeLast(8)}</serialNumber><UDN>uuid:$udn</UDN></device></root>").toByteArray()
                ex.responseHeaders.add("Content-Type", "text/xml")
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
            start()
        }
        return this
    }

    fun stop() {
        runCatching { server?.close() }
        http?.stop(0)
        clients.forEach { runCatching { it.close() } }
    }

    private fun serve(socket: Socket) {
        val out = socket.getOutputStream()
        clients += out
        val reader = socket.getInputStream().bufferedReader()
        val buffer = StringBuilder()
        val chars = CharArray(4096)
        try {
            while (true) {
                val n = reader.read(chars)
                if (n < 0) break
                buffer.append(chars, 0, n)
                while (true) {
                    val end = buffer.indexOf("</command>")
                    if (end < 0) break
                    val start = buffer.indexOf("<command")
                    val doc = buffer.substring(start, end + "</command>".length)
                    buffer.delete(0, end + "</command>".length)
                    synchronized(this) { command(doc, out) }
                }
            }
        } catch (e: Exception) {
            // client gone
        } finally {
            clients -= out
            runCatching { socket.close() }
        }
    }

    /** The view state told: NOTCONNECTED while USB is the input and the USB drive is empty (none plugged in). */
    private fun view() = if (input == "USB" && usb.isEmpty()) "NOTCONNECTED" else if (viewState == "PLAY") "PLAYING" else "BROWSE"

    private fun Element.child(tag: String): Element? =
        (0 until childNodes.length).map { childNodes.item(it) }.filterIsInstance<Element>().firstOrNull { it.tagName == tag }

    private fun Element.attrOrChild(tag: String): String? =
        getAttribute(tag).takeIf { it.isNotEmpty() } ?: child(tag)?.textContent

    private fun command(doc: String, out: OutputStream) {
        val root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(ByteArrayInputStream(doc.toByteArray())).documentElement
        val name = root.attrOrChild("name") ?: return
        val id = root.attrOrChild("id") ?: "0"
        val items = HashMap<String, String>()
        root.child("map")?.let { map ->
            val list = map.getElementsByTagName("item")
            for (i in 0 until list.length) {
                val item = list.item(i) as Element
                val key = item.attrOrChild("name") ?: continue
                items[key] = listOf("int", "string", "base64").firstNotNullOfOrNull { item.attrOrChild(it) } ?: ""
            }
        }
        val reply = StringBuilder()
        val records = mutableListOf<List<Any>>()
        when (name) {
            "GetBridgeCoAppVersions" -> reply.append(item("app", "string", "v13000.1")).append(item("cne", "string", "v2.1")).append(item("bsl", "string", "v1.4"))
            "TunnelToHost" -> String(Base64.getMimeDecoder().decode(items["data"] ?: "")).lines().filter { it.startsWith("*") }
                .forEach { records.addAll(tunnel(split(it.substring(1)).drop(1))) }
            "GetViewState" -> reply.append(item("state", "string", if (viewState == "PLAY") "play" else "browse"))
            "GetNowPlaying" -> reply.append(item("state", "string", transport.lowercase())).append(item("source", "string", input.lowercase()))
                .append(item("title", "string", playing() ?: "")).append(item("play_index", "int", "$queueIndex"))
                .append(item("track_time", "int", "240")).append(item("play_time", "int", "0"))
            "GetPlaylistStats" -> reply.append(item("in_use", "int", "1")).append(item("count", "int", "${queue.size}"))
                .append(item("max_size", "int", "500")).append(item("active_index", "int", "$queueIndex"))
            "GetPlaylist" -> {
                val from = (items["start"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
                val rows = queue.drop(from - 1).take(items["count"]?.toIntOrNull() ?: queue.size)
                reply.append(item("count", "int", "${rows.size}")).append(item("total_size", "int", "${queue.size}"))
                    .append(item("max_size", "int", "500")).append(item("in_use", "int", "1")).append("<item name=\"tracks\"><array>")
                rows.forEachIndexed { i, (title, uri) ->
                    reply.append("<map>").append(item("index", "int", "${from + i}")).append(item("active", "int", if (from + i == queueIndex) "1" else "0"))
                        .append(item("title", "string", title)).append(item("uri", "string", uri)).append("</map>")
                }
                reply.append("</array></item>")
            }
            "Play", "Pause", "Stop", "Next", "Previous" -> transport(name.uppercase())
            "PlayPlaylistTrack" -> { queueIndex = items["index"]?.toIntOrNull() ?: queueIndex; transport = "PLAY" }
            "ClearPlaylist" -> { queue.clear(); queueIndex = 0 }
            "QueueTrack" -> { queue += (items["title"] ?: "") to (items["uri"] ?: ""); if (items["play"] == "1") { queueIndex = queue.size; transport = "PLAY" } }
            "GetActiveList" -> reply.append(item("title", "string", usbFolder ?: inputs["USB"]!!)).append(item("browser", "string", "USB"))
                .append(item("handle", "int", "${usbRows().hashCode() and 0xffff}")).append(item("count", "int", "${usbRows().size}"))
                .append(item("depth", "int", if (usbFolder == null) "1" else "2"))
            "GetRows" -> {
                val from = (items["from"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
                reply.append("<item name=\"rows\"><array>")
                usbRows().drop(from - 1).take(items["count"]?.toIntOrNull() ?: 0).forEachIndexed { i, (text, folder) ->
                    reply.append("<map>").append(item("index", "int", "${from + i}")).append(item("text", "string", text))
                        .append(item("browse", "int", if (folder) "1" else "0")).append(item("play", "int", if (folder) "0" else "1")).append("</map>")
                }
                reply.append("</array></item>")
            }
            "DeletePlaylistTracks" -> if (items["count"] == "0") { queue.clear(); queueIndex = 0 }
                else repeat(items["count"]?.toIntOrNull() ?: 0) { queue.removeAt((items["start"]?.toIntOrNull() ?: 1) - 1) }
        }
        // A transport change is told as the brief now-playing record, as the tunnel's transport commands answer.
        if (name in setOf("Play", "Pause", "Stop", "Next", "Previous", "PlayPlaylistTrack")) records.addAll(tunnel(listOf("GETBRIEFNP")))
        send(out, "<reply name=\"$name\" id=\"$id\"><map>$reply</map></reply>")
        if (records.isNotEmpty()) send(out, tunnelEvent(records))
    }

    private fun item(name: String, type: String, value: String) =
        "<item name=\"$name\" $type=\"${value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")}\"/>"

    private fun send(out: OutputStream, text: String) = synchronized(out) {
        runCatching { out.write(text.toByteArray()); out.write('\n'.code); out.flush() }
    }

    private fun tunnelEvent(records: List<List<Any>>): String {
        val text = records.joinToString("") { fields ->
            "#" + fields.joinToString(" ") { f -> "$f".let { if (it.isEmpty() || ' ' in it) "\"$it\"" else it } } + "\n"
        }
        return "<event name=\"TunnelFromHost\"><map><item><name>data</name><base64>" +
                Base64.getEncoder().encodeToString(text.toByteArray()) + "</base64></item></map></event>"
    }

    private fun split(line: String): List<String> =
        Regex("\"([^\"]*)\"|(\\S+)").findAll(line).map { it.groups[1]?.value ?: it.value }.toList()

    private fun preamp(): List<Any> = listOf("PREAMP", volume, 0, "OFF", input, if (mute) "ON" else "OFF", if (standby) "ON" else "OFF", "OFF", "ON", "0", "OFF")

    private fun transport(command: String) {
        transport = when (command) {
            "PLAY" -> "PLAY"
            "STOP" -> "STOP"
            "PAUSE" -> if (transport == "PLAY") "PAUSE" else "PLAY"
            else -> transport
        }
        if (command == "NEXT" || command == "PREVIOUS" || command == "PREV") {
            queueIndex = (queueIndex + if (command == "NEXT") 1 else -1).coerceIn(1, queue.size.coerceAtLeast(1))
        }
    }

    /** The title of what it plays: the USB track while USB is the input, the preset played while iRadio is, else the play queue's current track. */
    private fun playing(): String? = when (input) { "USB" -> usbTrack; "IRADIO" -> preset; else -> queue.getOrNull(queueIndex - 1)?.first }

    /** The brief now-playing record: transport and the title of what it plays. */
    private fun brief(): List<Any> = listOf("GETBRIEFNP", transport, playing() ?: "NA", "NA", "NA", "NA", "NA")

    /** The rows of the USB folder browsed, as text and whether each is a folder; none while USB is not the input. */
    private fun usbRows(): List<Pair<String, Boolean>> = if (input != "USB") emptyList()
        else usbFolder?.let { folder -> usb[folder]!!.map { it to false } } ?: usb.keys.map { it to true }

    /** Answers one tunnel command; a change is also told to every client once unsolicited records are on. */
    private fun tunnel(command: List<String>): List<List<Any>> {
        val op = command.firstOrNull() ?: return emptyList()
        val arg = command.getOrNull(1) ?: ""
        // The row or preset a command names by its number (from 1), as an index
        val index = (arg.toIntOrNull() ?: 0) - 1
        val enabled = inputs.keys.filter { it !in disabledInputs }
        var changed = false
        val answer: List<List<Any>> = when (op) {
            "PRODUCT" -> listOf(listOf(op, model))
            "VERSION" -> listOf(listOf(op, "3.24.100", "RELEASE", "NODEBUG"))
            "GETSEDMPTYPE" -> listOf(listOf(op, "SEDMP3"))
            "GETSEDMPCAPS" -> listOf(listOf(op, "+PM", "+VS"))
            "GETINITIALINFO" -> listOf(listOf(op, "Y", "3_7", 1, model, "${(inputs to disabledInputs).hashCode()}_1_1_1", input, "NA", 0, 4))
            "GETINPUTBLK" -> inputs.entries.mapIndexed { i, (id, name) -> listOf(op, i + 1, inputs.size, if (id in enabled) "Y" else "N", id, name) }
            "GETINPUTENABLED", "SETINPUTENABLED" -> {
                if (op == "SETINPUTENABLED" && arg in inputs) { if (command.getOrNull(2) == "ON") disabledInputs -= arg else disabledInputs += arg }
                listOf(listOf("GETINPUTENABLED", arg, if (arg in inputs && arg !in disabledInputs) "ON" else "OFF"))
            }
            "GETINPUTNAME", "SETINPUTNAME" -> if (arg in inputs) {
                if (op == "SETINPUTNAME") inputs[arg] = command.getOrNull(2) ?: ""
                listOf(listOf("GETINPUTNAME", arg, inputs[arg]!!))
            } else listOf(listOf("ERROR", "BADINPUT", 0, 0, op))
            "PREAMP" -> listOf(preamp())
            "SETVOL" -> { volume = arg.toIntOrNull()?.coerceIn(0, 100) ?: volume; changed = true; listOf(preamp()) }
            "VOLUP", "VOLDOWN" -> { volume = (volume + if (op == "VOLUP") 1 else -1).coerceIn(0, 100); changed = true; listOf(listOf(op, volume)) }
            "RC5" -> {
                when (arg) { "VOL+" -> volume = (volume + 1).coerceAtMost(100); "VOL-" -> volume = (volume - 1).coerceAtLeast(0); "TMUTE" -> mute = !mute; "MUTEON" -> mute = true; "MUTEOFF" -> mute = false }
                changed = true; listOf(preamp())
            }
            "SETMUTE" -> { mute = arg == "ON"; changed = true; listOf(preamp()) }
            "SETSTANDBY" -> { standby = arg == "ON"; changed = true; listOf(preamp()) }
            "SETINPUT" -> if (arg in enabled) { input = arg; changed = true; listOf(preamp()) } else listOf(listOf("ERROR", "BADINPUT", 0, 0, op))
            "INPUTUP", "INPUTDOWN" -> {
                val i = enabled.indexOf(input) + if (op == "INPUTUP") 1 else -1
                input = enabled[(i + enabled.size) % enabled.size]; changed = true; listOf(preamp())
            }
            "GETAMPMAXVOL" -> listOf(listOf(op, 100))
            "GETVIEWSTATE" -> listOf(listOf(op, view()))
            "SETVIEWSTATE" -> { viewState = arg; listOf(listOf("GETVIEWSTATE", view())) }
            "PLAY", "STOP", "PAUSE", "NEXT", "PREV" -> { transport(op); listOf(brief()) }
            "GETBRIEFNP" -> listOf(brief())
            "SELECTROW", "BROWSEPARENT" -> {
                usbFolder = if (op == "BROWSEPARENT") null else usbRows().getOrNull(index)?.takeIf { it.second }?.first ?: usbFolder
                viewState = "BROWSE"; listOf(listOf("GETVIEWSTATE", "BROWSE"))
            }
            "PLAYROW" -> {
                usbRows().getOrNull(index)?.takeIf { !it.second }?.let { usbTrack = it.first; transport = "PLAY"; viewState = "PLAY" }
                listOf(listOf("GETVIEWSTATE", "PLAYING", transport), brief())
            }
            "GETTOTALPRESETS" -> listOf(listOf(op, presets.size))
            "GETPRESETBLK" -> presets.mapIndexed { i, p -> listOf<Any>("GETPRESETBLK", i + 1, presets.size, "USED", p, "INTERNET", "", "", "STEREO") }
            "GOTOPRESET" -> {
                preset = presets.getOrNull(index) ?: preset; input = "IRADIO"; transport = "PLAY"; viewState = "PLAY"; changed = true
                listOf(preamp(), listOf("GETVIEWSTATE", "PLAYING", transport), brief())
            }
            "GETROOMNAME" -> listOf(listOf(op, roomName))
            "SETROOMNAME" -> { roomName = arg; listOf(listOf("GETROOMNAME", roomName)) }
            "GETMAC" -> listOf(listOf(op, "00", "11", "22", "33", "44", host.substringAfterLast('.').toInt().toString(16).padStart(2, '0')))
            "GETSERIALNUM" -> listOf(listOf(op, udn.takeLast(8)))
            "GETLANG" -> listOf(listOf(op, 1))
            "GETDATETIME" -> listOf(listOf(op, "2026-01-01", "12:00"))
            "SETUNSOL" -> { unsolicited = arg == "ON"; listOf(listOf(op, arg)) }
            else -> if (op.startsWith("SET")) listOf(listOf(op, "OK")) else listOf(listOf("ERROR", "UNKNOWN", 0, 0, op))
        }
        if (changed && unsolicited) {
            val event = tunnelEvent(listOf(preamp()))
            clients.forEach { send(it, event) }
        }
        return answer
    }
}
