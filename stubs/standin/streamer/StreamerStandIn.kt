/*
 * Stand-in for a network streamer (the app's main host), for tests and the Robolectric start
 * command: its REST API on host:15081 (GET/PUT/POST/DELETE on ussi paths, ?cmd= commands), its
 * server-event stream (GET /notify, text/event-stream, one {"version","ussi","id","parameters"}
 * JSON object per "data:" line, sent for every change), and the setup API (StreamApi, port 80:
 * /api/getData, /api/setData). State is kept in memory: a tree of objects by ussi, each with
 * name, ussi, class and string fields, and "children" built from the objects below it. A POST
 * adds children (a body of items: play queue, playlists; a query alone: an alarm, a station), a PUT
 * with a body replaces them, and list reads keep the children matching filter=Field:eq|ct:value.
 * Several products can run at once on 127.0.0.2, 127.0.0.3 ... for multiroom.
 * Run alone: main(host, port, setupPort, name).
 */
package standin.streamer

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt

class StreamerStandIn(
    val host: String = "127.0.0.1",
    val port: Int = 15081,
    val setupPort: Int = 80,
    val productName: String = "Streamer ${host.substringAfterLast('.')}",
) {
    private val nodes = ConcurrentHashMap<String, MutableMap<String, Any>>()
    private val kids = ConcurrentHashMap<String, MutableList<String>>()
    private val streams = CopyOnWriteArrayList<OutputStream>()
    private val eventId = AtomicInteger()
    private val servers = mutableListOf<HttpServer>()

    init { seed() }

    /** Adds (or replaces) the object at ussi and lists it under its parent. */
    fun put(ussi: String, cls: String, name: String, vararg fields: Pair<String, Any>) {
        nodes[ussi] = ConcurrentHashMap<String, Any>().apply { putAll(fields); put("ussi", ussi); put("class", cls); put("name", name) }
        val parent = ussi.substringBeforeLast('/', "")
        if (parent.isNotEmpty()) kids.getOrPut(parent) { CopyOnWriteArrayList() }.let { if (ussi !in it) it.add(ussi) }
    }

    operator fun get(ussi: String): Map<String, Any>? = nodes[ussi]

    /** The objects listed under ussi, in their order. */
    fun children(ussi: String): List<Map<String, Any>> = kids[ussi].orEmpty().mapNotNull { nodes[it] }

    private fun seed() {
        put("api", "object.api", "api", "version" to "1")
        put("system", "object.system", productName, "appVer" to "5.0.0", "firstTimeSetupComplete" to "1",
            "hardwareSerial" to "SN$port${host.substringAfterLast('.')}", "hardwareType" to "streamer", "model" to "34",
            "owner" to "", "udid" to "udid-$host", "ipAddress" to host, "build" to "1", "kernel" to "5", "variant" to "0")
        put("system/usage", "object.usage", "usage", "mode" to "0", "state" to "0")
        put("system/locale", "object.locale", "locale", "country" to "system/locale/UK")
        put("system/datetime", "object.datetime", "datetime", "datetime" to "")
        put("network", "object.network", "network", "hostname" to productName, "ipAddress" to host, "dhcp" to "1",
            "connectionState" to "1", "macAddress" to "00:00:00:00:00:0${host.last()}")
        put("about", "object.about", "about", "tags1" to "", "tags2" to "", "tags3" to "", "tags4" to "", "roomImageUrl" to "", "roomImageFormat" to "0")
        put("power", "object.power", "power", "system" to "on", "standbyTimeout" to "20", "powerMode" to "0", "serverMode" to "0")
        put("levels", "object.levels", "levels", "volume" to "20", "balance" to "0", "mute" to "0", "mode" to "0", "headphoneDetect" to "0")
        put("nowplaying", "object.nowplaying", "nowplaying", "transportState" to "1", "source" to "inputs/radio",
            "title" to "", "artistName" to "", "albumName" to "", "repeat" to "0", "shuffle" to "0", "transportPosition" to "0", "duration" to "0")
        // The inputs API's version: from 1.3.0 it searches radio stations, from 1.4.0 stations play by their ussi alone.
        put("inputs", "object.inputs", "inputs", "version" to "1.3.0")
        for ((u, c, n) in listOf(Triple("playqueue", "playqueue", "Playqueue"), Triple("radio", "iradio", "iRadio"),
                Triple("ana1", "analogue", "Analogue 1"), Triple("dig1", "digital", "Digital 1"), Triple("bluetooth", "bluetooth", "Bluetooth"),
                Triple("spotify", "spotify", "Spotify"), Triple("tidal", "tidal", "TIDAL"), Triple("qobuz", "qobuz", "Qobuz"),
                Triple("gcast", "googlecast", "Chromecast built-in"), Triple("upnp", "upnp", "UPnP"),
                Triple("usb", "usb", "USB"), Triple("multiroom", "multiroom", "Multiroom")))
            put("inputs/$u", "object.input.$c", n, "disabled" to "0", "selectable" to "1", "alias" to n, "multiroomMaster" to "0")
        nodes["inputs/playqueue"]!!.putAll(mapOf("capacity" to "500", "current" to ""))
        // TIDAL signs in by OAuth (authentication 2): oauthLogin stores the tokens, oauthLogout clears them.
        nodes["inputs/tidal"]!!.putAll(mapOf("authentication" to "2", "accessToken" to "", "refreshToken" to "", "oauthIdent" to ""))
        nodes["inputs/gcast"]!!.putAll(mapOf("terms" to "0", "usage" to "0", "application" to "", "revision" to "1", "setupVersion" to "1"))
        // Cast's own node, whose terms and usage the product setup's and settings' Cast terms pages set: those of inputs/gcast.
        put("googlecast", "object.googlecast", "Googlecast", "terms" to "0", "usage" to "0")
        nodes["inputs/bluetooth"]!!.putAll(mapOf("btConnectState" to "1", "btList" to "", "moduleType" to "1", "open" to "0"))
        put("inputs/radio/1", "object.stream.radio", "Station One", "stationKey" to "http://$host/radio1")
        put("inputs/radio/user", "object.presets.radio", "User stations")
        put("outputs", "object.outputs", "outputs")
        // Connections are bit masks (1 banana, 2 RCA, 4 DIN, 8 BNC, 16 Toslink, ...): what the output has, and the one in use.
        put("outputs/analogue", "object.output.analogueoutput", "Analogue", "enabled" to "1", "connections" to "6", "connectionEnables" to "2", "maxVolume" to "100")
        put("outputs/digital", "object.output.digitaloutput", "Digital", "enabled" to "1", "connections" to "8", "connectionEnables" to "8")
        put("alarms", "object.alarms", "alarms", "version" to "1", "enabled" to "0", "active" to "", "sleepPeriod" to "1800", "sleepActive" to "0")
        put("update", "object.update", "update", "state" to "0", "updateAvailable" to "0", "appCur" to "5.0.0")
        // The favourites API's version: from 1.4.0 a preset moves to another number in one command (move_preset).
        put("favourites", "object.favourites", "favourites", "version" to "1.4.0")
        // Each favourite carries the favourites API's version it was stored under: a radio one from before 1.4.0 is an old radio preset.
        put("favourites/1", "object.favourite", "Station One", "presetID" to "1", "available" to "1", "version" to "1.4.0",
            "favouriteClass" to "object.stream.radio", "favouriteUssi" to "inputs/radio/1")
        put("albums", "object.albums", "albums")
        put("artists", "object.artists", "artists")
        put("tracks", "object.tracks", "tracks")
        put("playlists", "object.playlists", "playlists")
        for (a in 1..3) {
            put("artists/$a", "object.artist", "Artist $a")
            put("albums/$a", "object.album", "Album $a", "artistName" to "Artist $a", "artist" to "artists/$a", "artistSignature" to "$a")
            // The tracks are on the connected music store: their device is online (deviceOnline), which the app filters on.
            for (t in 1..3) for (u in listOf("tracks/$a$t", "albums/$a/$t")) put(u, "object.track.leo", "Track $a.$t", "album" to "albums/$a",
                "artistName" to "Artist $a", "duration" to "${(180 + t) * 1000}", "index" to "$t", "deviceOnline" to "1")
        }
        put("playlists/1", "object.playlist", "Playlist 1")
        put("links", "object.links", "links")
        put("devices", "object.devices", "devices")
        // A USB disk with two filesystems: the music store's (usage 1, listed under stores by its name) and one kept for
        // backups (usage 2); backup is idle until asked.
        put("devices/usb1", "object.device.disk", "USB disk", "location" to "Rear USB")
        for ((fs, usage) in listOf("music" to "1", "backups" to "2")) put("devices/usb1/$fs", "object.device.filesystem", fs.replaceFirstChar { it.uppercase() },
            "alias" to fs.replaceFirstChar { it.uppercase() }, "location" to "Rear USB", "usage" to usage, "format" to "18", "flags" to "rw", "state" to "1",
            "capacity" to "64000000000", "available" to "32000000000", "used" to "32000000000", "mount" to "/media/usb1/$fs")
        put("stores", "object.stores", "stores")
        put("stores/music", "object.store", "Music", "connected" to "1", "available" to "32000000000")
        put("backup", "object.backup", "backup", "state" to "0", "statusCode" to "0", "buOpType" to "0", "filesProcessed" to "0", "filesToChange" to "0")
        // The backup drive's store (backup/<its filesystem>), never backed up yet; start_backup on it backs the music up.
        put("backup/backups", "object.backupstore", "Backups", "lastBuSuccessTime" to "0")
        // The backup schedules (backup/schedule, no backup store, so not listed among backup's children): a POST with the
        // first run's date and time and its recurrence (daily, weekly, monthly; recurrenceDays, recurrenceWeeks) adds one,
        // a DELETE of the list removes them all, one's ussi removes it.
        put("backup/schedule", "object.schedules", "schedule").also { kids["backup"]?.remove("backup/schedule") }
        put("userinterface", "object.userinterface", "userinterface", "displayBrightness" to "2")
        put("nightmode", "object.nightmode", "nightmode", "active" to "0")
        put("remotecontrol", "object.remotecontrol", "remotecontrol", "motionDetect" to "0")
        put("analytics", "object.analytics", "analytics", "enabled" to "0")
        put("rip", "object.rip", "rip", "state" to "0", "current" to "0", "statusCode" to "0", "result" to "0")
        put("access", "object.access", "access")
        put("automation", "object.automation", "automation", "enabled" to "0")
        put("options", "object.options", "options", "friendlyName" to productName, "initialSetupComplete" to "0")
        for ((code, country) in listOf("GB" to "United Kingdom", "FR" to "France")) put("system/locale/$code", "object.locale.country", country)
        // Multiroom: this product leads no group and is in none; its UDN is the system's.
        put("multiroom", "object.multiroom", "multiroom", "udn" to "udid-$host", "masterUdn" to "", "state" to "0", "statusCode" to "1", "supportedClientCount" to "7")
    }

    /**
     * A CD goes in: the rip prepares, reads the disc's table of contents, looks its album up (each step told), and
     * rips its first track; the others wait.
     */
    fun insertDisc(album: String, artist: String, tracks: Int) {
        removeChildren("rip")
        for (t in 1..tracks) put("rip/$t", "object.rip.track", "Track $t", "index" to "$t", "result" to "0", "readErrors" to "0", "progress" to "0")
        change("rip", mapOf("state" to "1", "current" to "0", "statusCode" to "0", "result" to "0", "readErrors" to "0"))
        change("rip", mapOf("state" to "3"))
        change("rip", mapOf("state" to "4", "albumName" to album, "artistName" to artist, "authority" to "musicbrainz"))
        change("rip", mapOf("state" to "5", "current" to "1"))
    }

    /**
     * The track being ripped completes; the rip moves to the next, or ends with the last. Its tracks' results are
     * told as a change of the whole rip, on which the app reads them again.
     */
    fun ripProgress() {
        val current = nodes["rip"]!!["current"].toString().toInt()
        nodes["rip/$current"]?.putAll(mapOf("result" to "1", "progress" to "100"))
        val done = current >= (kids["rip"]?.size ?: 0)
        if (done) change("rip", mapOf("state" to "0", "statusCode" to "1", "result" to "1"))
        else { nodes["rip"]!!["current"] = "${current + 1}"; changed("rip") }
    }

    /** Changes fields of ussi and reports them on the event stream. */
    fun change(ussi: String, fields: Map<String, String>) {
        nodes[ussi]?.putAll(fields)
        val params = fields.entries.joinToString(",") { "${quoted(it.key)}:${quoted(it.value)}" }
        val line = "data: {\"version\":\"1\",\"ussi\":${quoted(ussi)},\"id\":${eventId.incrementAndGet()},\"parameters\":{$params}}\n\n"
        tell(line)
        // Cast's terms and usage are one state, seen at its input and at its own node: set at either, they change at both.
        val other = mapOf("googlecast" to "inputs/gcast", "inputs/gcast" to "googlecast")[ussi] ?: return
        val cast = fields.filterKeys { it == "terms" || it == "usage" }
        if (cast.any { (k, v) -> nodes[other]!![k] != v }) change(other, cast)
    }

    /** Writes an event line to every open event stream; a closed one is dropped. */
    private fun tell(line: String) {
        for (s in streams) try { synchronized(s) { s.write(line.toByteArray()); s.flush() } } catch (e: Exception) { streams.remove(s) }
    }

    private fun quoted(s: String) = "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\""

    /** Reports that ussi changed as a whole (its list of children): an event without parameters, on which a client reads it again. */
    private fun changed(ussi: String) {
        val line = "data: {\"version\":\"1\",\"ussi\":${quoted(ussi)},\"id\":${eventId.incrementAndGet()}}\n\n"
        tell(line)
    }

    /** Keeps the children that match every "Field:op:value" filter (eq or ct) on some field. */
    private fun render(ussi: String, offset: Int, limit: Int, deep: Boolean, filter: String = ""): String {
        val node = nodes[ussi] ?: return "{}"
        val children = kids[ussi].orEmpty().filter { c -> filter.split(',').filter { it.count { ch -> ch == ':' } >= 2 }.all { f ->
            val (op, v) = f.split(':', limit = 3).let { it[1] to it[2] }
            nodes[c].orEmpty().values.any { if (op == "ct") it.toString().contains(v, true) else it.toString() == v } } }
        // A radio directory read as itself is an input (its class as a child is object.presets.radio).
        val fields = node.entries.joinToString(",") { "${quoted(it.key)}:${quoted(if (deep && it.value == "object.presets.radio") "object.input.iradio" else it.value.toString())}" }
        if (!deep) return "{$fields}"
        val page = children.drop(offset).take(limit).joinToString(",") { render(it, 0, 0, false) }
        // A full read carries the API version, which marks the object complete for the client.
        return "{$fields,${if (node.containsKey("version")) "" else "\"version\":\"1\","}\"totalCount\":\"${children.size}\",\"children\":[$page]}"
    }

    private fun query(ex: HttpExchange) = decode(ex.requestURI.rawQuery.orEmpty())

    private fun send(ex: HttpExchange, code: Int, body: String = "{}", type: String = "application/json") {
        val bytes = body.toByteArray()
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun handle(ex: HttpExchange) {
        // The path as the request gives it: one starting with two slashes (a backup store's //backup/<store>) names no host
        val path = ex.requestURI.toString().substringBefore('?').trim('/').let { URLDecoder.decode(it, "UTF-8") }
        // The play queue's current track comes as a path (/inputs/playqueue/6); the stand-in names objects without the slash.
        // The room EQ's amount of correction comes as a decimal (98.0); the product keeps and reports it as a whole number.
        val q = query(ex).mapValues { (k, v) -> if (k == "current") v.trimStart('/') else if (k == "correctionDepth") "${v.toFloat().roundToInt()}" else v }
        if (path == "system/datetime") nodes[path]!!["datetime"] =
            java.text.SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", java.util.Locale.ENGLISH).format(java.util.Date())
        when {
            path == "notify" -> {
                ex.responseHeaders.set("Content-Type", "text/event-stream")
                val out = ex.responseBody
                synchronized(out) { streams.add(out); ex.sendResponseHeaders(200, 0); out.write(": connected\n\n".toByteArray()); out.flush() }
                return
            }
            q["cmd"] == "addToGroup" || q["cmd"] == "leaveGroup" -> group(ex, path, q["cmd"] == "addToGroup")
            ex.requestMethod == "PUT" -> if (nodes.containsKey(path)) { addChildren(path, ex, true); change(path, q)
                // A playlist renamed or reordered, or a user station edited, changes its list, which is read again
                if (path.substringBeforeLast('/') in setOf("playlists", "inputs/radio/user")) changed(path.substringBeforeLast('/'))
                // The play queue's current track set plays it
                if (path == "inputs/playqueue") kids[path]?.indexOf(q["current"])?.takeIf { it >= 0 }?.let { play(path, it) }
                send(ex, 200) } else send(ex, 404)
            ex.requestMethod == "DELETE" -> if (path == "inputs/playqueue" || path == "backup/schedule") { removeChildren(path)
                change(path, emptyMap()); send(ex, 200) } else if (delete(path)) send(ex, 200) else send(ex, 404)
            ex.requestMethod == "POST" -> post(ex, path, q)
            q["cmd"] != null -> command(ex, path, q)
            nodes.containsKey(path) -> send(ex, 200, render(path, q["offset"]?.toIntOrNull() ?: 0, q["limit"]?.toIntOrNull() ?: Int.MAX_VALUE, true, q["filter"] ?: ""))
            else -> send(ex, 404)
        }
    }

    private val childId = AtomicInteger(100)

    /** Removes the objects just below path and its list of them. */
    private fun removeChildren(path: String) { kids.remove(path)?.forEach { nodes.remove(it) } }

    /** Removes the object at path with what is below it; its list is told as changed as a whole, on which the app reads it again. */
    private fun delete(path: String): Boolean {
        if (nodes.remove(path) == null) return false
        removeChildren(path)
        kids[path.substringBeforeLast('/')]?.remove(path)
        changed(path.substringBeforeLast('/'))
        return true
    }

    /** Adds the JSON array in the body as children of path (replacing them when replace is set). */
    private fun addChildren(path: String, ex: HttpExchange, replace: Boolean, presetsAuto: Boolean = false, next: Boolean = false) {
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        if (!body.trimStart().startsWith("[")) return // no items (an empty body, or a station's artwork image)
        if (replace) removeChildren(path)
        val items = org.json.JSONArray(body)
        for (i in 0 until items.length()) {
            val t = items.getJSONObject(i)
            if (path == "inputs/playqueue") { val item = "$path/${childId.incrementAndGet()}"
                // An item naming a track here takes its class, name and fields; one from elsewhere (UPnP) keeps its own, its URI among them
                put(item, nodes[t.optString("ussi")]?.get("class")?.toString() ?: "object.track.playqueue", t.optString("name").ifEmpty { named(t.optString("ussi")) },
                    *(nodes[t.optString("ussi")].orEmpty() - setOf("ussi", "class")).toList().toTypedArray(), *t.keys().asSequence().map { it to t.get(it).toString() }.toList().toTypedArray(),
                    "track" to t.optString("track", t.optString("ussi")))
                // Played next: after the current track (and after those already put there by this request)
                val k = kids[path]!!; val at = k.indexOf(nodes[path]!!["current"]).takeIf { next && it >= 0 }
                if (at != null) { k.remove(item); k.add(at + 1 + i, item) } }
            else put("$path/${childId.incrementAndGet()}", "object.favourite", t.optString("name").ifEmpty { named(t.optString("favouriteUssi")) }, *entry(path, t, presetsAuto), *t.keys().asSequence().map { it to t.get(it).toString() }.toList().toTypedArray())
        }
    }

    /**
     * What an entry of favourites or a playlist takes from the object it names (favouriteUssi; its name where none is
     * sent): its class, and it is available; a new favourite is no preset, or the next free one with presetsAuto, and carries the
     * favourites API's version.
     */
    private fun entry(path: String, t: org.json.JSONObject, presetsAuto: Boolean): Array<Pair<String, Any>> {
        val favourite = if (path == "favourites") arrayOf<Pair<String, Any>>("presetID" to if (presetsAuto) nextPreset() else "0", "version" to nodes[path]!!["version"]!!) else emptyArray()
        val target = nodes[t.optString("favouriteUssi")] ?: return favourite
        return arrayOf<Pair<String, Any>>("favouriteClass" to target["class"].toString(), "available" to "1") + favourite
    }

    /** The name of the object at ussi; an item of a service (inputs/<service>/<type>/<id>) is named after the service, its type and id. */
    private fun named(ussi: String) = nodes[ussi]?.get("name")?.toString() ?: ussi.split('/').let { p ->
        if (p.size == 4 && p[0] == "inputs") nodes["inputs/${p[1]}"]?.get("alias")?.let { "$it ${p[2]} ${p[3]}" } else null } ?: ""

    private fun nextPreset() = "${(kids["favourites"].orEmpty().maxOfOrNull { nodes[it]?.get("presetID")?.toString()?.toIntOrNull() ?: 0 } ?: 0) + 1}"

    /** A body of items adds children (a play queue, a playlist); a query alone adds one child (an alarm, a station). */
    private fun post(ex: HttpExchange, path: String, q: Map<String, String>) {
        if (!nodes.containsKey(path)) return send(ex, 404)
        var target = path
        if (path == "playlists") { target = "$path/${childId.incrementAndGet()}"; put(target, "object.playlist", q["name"] ?: "") }
        else if (q["clear"] == "true") removeChildren(path)
        val before = kids[target]?.size ?: 0
        addChildren(target, ex, false, q["presetsAuto"] == "last", q["where"] == "next")
        if (before == (kids[target]?.size ?: 0) && path != "playlists") put("$path/${childId.incrementAndGet()}",
            if (path == "inputs/radio/user") "object.stream.radio.user" else "object.${path.substringAfterLast('/').trimEnd('s')}", q["name"] ?: "",
            *(q - "name").toList().toTypedArray(), *alarmTime(path, q))
        change(target, mapOf("totalCount" to "${kids[target]?.size ?: 0}"))
        if (target != path) change(path, emptyMap())
        // The alarm list, the user stations, the favourites and the playlists are read again on a new one (the app takes them up only from a full read)
        if (path == "alarms" || path == "inputs/radio/user" || path == "favourites" || path == "playlists") changed(path)
        if (q["play"] == "true") play(path, q["index"]?.toIntOrNull())
        send(ex, 200)
    }

    /** Plays source; a play queue given with an index plays its item at that index (and it becomes the queue's current track). */
    private fun play(source: String, index: Int? = null) {
        val playing = index?.let { kids[source]?.getOrNull(it) } ?: source
        if (playing != source) change(source, mapOf("current" to playing))
        val item = nodes[playing].orEmpty()
        change("nowplaying", mapOf("source" to source, "transportState" to "2", "title" to (item["name"]?.toString() ?: ""),
            "artistName" to (item["artistName"] ?: "").toString(), "albumName" to (item["albumName"] ?: "").toString(), "transportPosition" to "0"))
    }

    /** Next or previous: in the play queue, the track after or before the current one plays; elsewhere the track starts again. */
    private fun skip(by: Int) {
        val queue = kids["inputs/playqueue"].orEmpty()
        val at = queue.indexOf(nodes["inputs/playqueue"]!!["current"])
        if (nodes["nowplaying"]!!["source"] == "inputs/playqueue" && at >= 0 && at + by in queue.indices) play("inputs/playqueue", at + by)
        else change("nowplaying", mapOf("transportPosition" to "0"))
    }

    private fun command(ex: HttpExchange, path: String, q: Map<String, String>) {
        if (!nodes.containsKey(path)) return send(ex, 404)
        if (path.substringBefore('/') == "roomeq") return roomCorrection(ex, path, q)
        val state = nodes["nowplaying"]!!["transportState"]
        when (q["cmd"]) {
            "select", "play" -> if (path == "nowplaying") change(path, mapOf("transportState" to "2")) else play(path)
            "pause" -> change("nowplaying", mapOf("transportState" to "3"))
            "resume" -> change("nowplaying", mapOf("transportState" to "2"))
            "playpause" -> change("nowplaying", mapOf("transportState" to if (state == "2") "3" else "2"))
            "stop" -> change("nowplaying", mapOf("transportState" to "1"))
            "next", "prev" -> skip(if (q["cmd"] == "next") 1 else -1)
            "delete" -> if (!delete(path)) return send(ex, 404)
            "oauthLogout" -> change(path, mapOf("accessToken" to "", "refreshToken" to "", "oauthIdent" to ""))
            "seek" -> change("nowplaying", mapOf("transportPosition" to (q["position"] ?: "0")))
            "clear" -> { removeChildren(path); change(path, emptyMap()) }
            // A reordered list is told as a whole, on which the app reads it again.
            "move" -> kids[path]?.let { k -> k.add(q["where"]!!.toInt(), k.removeAt(q["what"]!!.toInt())); changed(path) }
            "pair" -> change(path, mapOf("btConnectState" to if (q["action"] == "stop") "1" else "2"))
            "drop" -> change(path, mapOf("btConnectState" to "1"))
            "forget" -> change(path, mapOf("btList" to "", "btConnectState" to "1"))
            "sleep" -> { val now = System.currentTimeMillis(); val p = q["sleepPeriod"] ?: "1800"
                change(path, mapOf("sleepPeriod" to p, "sleepActive" to "1", "sleepStartTime" to gmt(now), "sleepEndTime" to gmt(now + p.toLong() * 1000))) }
            "cancelSleep" -> change(path, mapOf("sleepActive" to "0"))
            "cancel" -> change(path, mapOf("state" to "0", "stopReason" to "1"))
            "clear_results" -> { removeChildren(path); change(path, mapOf("statusCode" to "0", "result" to "0")) }
            "get_versions" -> nodes[path]!!.let { u -> val cur = u["appCur"].toString(); val new = u["appNew"]?.toString() ?: cur
                change(path, mapOf("statusCode" to "1", "state" to "0", "appCur" to cur, "appNew" to new, "updateAvailable" to if (newer(new, cur)) "1" else "0",
                    "updateDate" to (u["updateDate"] ?: "").toString(), "updateDesc" to (u["updateDesc"] ?: "").toString())) }
            "start_update" -> if (nodes[path]!!["updateAvailable"] == "1") install(path) else return send(ex, 500)
            "start_backup" -> if (nodes["backup"]!!["state"] == "1") return send(ex, 409) else { backUp(path); return send(ex, 200, "{\"reason\":\"OK\"}") }
            "cancel_operation" -> change(path, mapOf("state" to "0", "filesToChange" to "0", "filesProcessed" to "0"))
            // A favourite becomes a preset (the one named, or the next free: presetsAuto=last), or no preset (0).
            "assign" -> change(path, mapOf("presetID" to (q["presetID"] ?: nextPreset())))
            "deassign" -> change(path, mapOf("presetID" to "0"))
            // The preset numbered what takes the number where; those between shift one towards the number it left, and
            // the list keeps its presets in number order, the other favourites after them.
            "move_preset" -> { val from = q["what"]!!.toInt(); val to = q["where"]!!.toInt()
                fun number(f: String) = nodes[f]?.get("presetID")?.toString()?.toIntOrNull() ?: 0
                val k = kids[path].orEmpty(); if (from < 1 || to < 1 || k.none { number(it) == from }) return send(ex, 404)
                for (f in k) number(f).let { n -> if (n == from) nodes[f]!!["presetID"] = "$to"
                    else if (n in minOf(from, to)..maxOf(from, to)) nodes[f]!!["presetID"] = "${n + Integer.signum(from - to)}" }
                kids[path]?.sortBy { f -> number(f).takeIf { it > 0 } ?: Int.MAX_VALUE }
                changed(path) }
            else -> change(path, q - "cmd")
        }
        send(ex, 200)
    }

    /**
     * Backs the music up onto the backup store at [store]: the operation (state 1, buOpType 1) copies the library's
     * tracks one at a time (filesProcessed of filesToChange) unless cancelled, and the store then records its last
     * successful backup (lastBuSuccessTime, in seconds) and holds the backup of each music store (its children, named by
     * the store's key).
     */
    private fun backUp(store: String) {
        val files = kids["tracks"].orEmpty().size
        change("backup", mapOf("state" to "1", "statusCode" to "0", "buOpType" to "1", "bsName" to nodes[store]!!["name"].toString(),
            "filesToChange" to "$files", "filesProcessed" to "0"))
        Thread {
            for (f in 1..files) { Thread.sleep(300); if (nodes["backup"]!!["state"] != "1") return@Thread; change("backup", mapOf("filesProcessed" to "$f")) }
            nodes[store]!!["lastBuSuccessTime"] = "${System.currentTimeMillis() / 1000}"
            for (m in kids["stores"].orEmpty()) put("$store/${m.substringAfterLast('/')}", "object.backupmusicstore", nodes[m]!!["name"].toString())
            change("backup", mapOf("state" to "0", "statusCode" to "1")); changed("backup")
        }.apply { isDaemon = true }.start()
    }

    /** Firmware [version] (released on [date], y-M-d, with [notes]) is published for this product: a version check (get_versions) finds it. */
    fun offerFirmware(version: String, date: String, notes: String) {
        nodes["update"]!!.putAll(mapOf("appNew" to version, "updateDate" to date, "updateDesc" to notes))
    }

    private fun newer(a: String, b: String) = a.split('.').zip(b.split('.'))
        .map { (x, y) -> (x.toIntOrNull() ?: 0).compareTo(y.toIntOrNull() ?: 0) }.firstOrNull { it != 0 } == 1

    /**
     * Installs the offered firmware: the update runs through its progress (state 3, percent), the product reporting its
     * new version (appCur) with percent 100, and ends installed.
     */
    private fun install(path: String) = Thread {
        for (p in 0..100 step 10) { change(path, mapOf("state" to "3", "statusCode" to "0", "percent" to "$p") +
            if (p == 100) mapOf("appCur" to nodes[path]!!["appNew"].toString()) else emptyMap()); Thread.sleep(500) }
        change(path, mapOf("state" to "0", "statusCode" to "1", "updateAvailable" to "0", "updateInstalled" to "1"))
    }.apply { isDaemon = true }.start()

    /** An alarm's "datetime": today at the hours and minutes it was set for (GMT). */
    private fun alarmTime(path: String, q: Map<String, String>) = if (path != "alarms") emptyArray<Pair<String, String>>() else
        arrayOf("datetime" to gmt((System.currentTimeMillis() / 86_400_000) * 86_400_000 +
            ((q["hours"]?.toLongOrNull() ?: 0) * 60 + (q["minutes"]?.toLongOrNull() ?: 0)) * 60_000))

    private fun gmt(millis: Long) = java.text.SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", java.util.Locale.ENGLISH)
        .apply { timeZone = java.util.TimeZone.getTimeZone("GMT") }.format(java.util.Date(millis))

    private fun decode(query: String) = query.split('&').filter { it.isNotEmpty() }.associate { p ->
        URLDecoder.decode(p.substringBefore('='), "UTF-8") to URLDecoder.decode(p.substringAfter('=', ""), "UTF-8")
    }

    /** The setup API (device name, joining a network) on a plain socket: its URLs carry raw braces. */
    private fun setup(path: String, args: Map<String, String>): Pair<Int, String> = when (path) {
        "/api/getData" -> 200 to "[{\"type\":\"string_\",\"string_\":${quoted(nodes["system"]!!["name"].toString())}}]"
        "/api/setData" -> { nodes["network"]?.put("profile", args["value"] ?: ""); 200 to "{}" }
        else -> 404 to "{}"
    }

    private fun startSetup() {
        val ss = ServerSocket(setupPort, 50, InetAddress.getByName(host)).also { setupSocket = it }
        Thread({
            while (!ss.isClosed) runCatching {
                ss.accept().use { s ->
                    val r = s.getInputStream().bufferedReader()
                    val target = r.readLine()?.split(' ')?.getOrNull(1) ?: return@use
                    while (!r.readLine().isNullOrEmpty()) { }
                    val (code, body) = setup(target.substringBefore('?'), decode(target.substringAfter('?', "")))
                    val bytes = body.toByteArray()
                    s.getOutputStream().write(("HTTP/1.1 $code X\r\nContent-Type: application/json\r\nContent-Length: ${bytes.size}" +
                        "\r\nConnection: close\r\n\r\n").toByteArray() + bytes)
                }
            }
        }, "standin-setup").apply { isDaemon = true }.start()
    }

    private var setupSocket: ServerSocket? = null

    fun start(): StreamerStandIn {
        servers += HttpServer.create(InetSocketAddress(host, port), 50).apply {
            createContext("/") { ex -> try { handle(ex) } catch (e: Exception) { ex.close() } }
            executor = Executors.newCachedThreadPool { r -> Thread(r, "standin-streamer").apply { isDaemon = true } }
            start()
        }
        if (setupPort >= 0) startSetup()
        joinNetwork()
        return this
    }

    /** The bound REST port (useful when started with port 0). */
    val boundPort get() = servers.first().address.port

    fun stop() {
        leaveNetwork()
        streams.forEach { runCatching { it.close() } }
        servers.forEach { it.stop(0) }
        setupSocket?.close()
    }

    // Room correction: the room EQ (roomeq: state 2 ready, its current profile, correctionDepth, filtersBypass,
    // keepAliveTimeout) lists its calibration profiles (roomeq/<n>, made by createProfile, gone with deleteProfile). A
    // profile holds the distances entered (PUT, in mm) and two phases of steps, the centre (symmetry) signals and the
    // tonal ones (roomeq/<n>/centre and /tonal, a value per step, PUT). startCalibration puts it on the first step of
    // the first phase, next/prevCalibrationStep walk the steps across the phases, and the step after the last completes
    // it: the profile is calibrated and becomes the room EQ's current one, its correction applied (filtersBypass 0).
    private val roomProfiles = AtomicInteger()

    init {
        put("roomeq", "object.roomeq", "roomeq", "state" to "2", "current" to "", "correctionDepth" to "100",
            "keepAliveTimeout" to "0", "filtersBypass" to "1")
    }

    private fun roomCorrection(ex: HttpExchange, path: String, q: Map<String, String>) {
        val at = nodes[path]!!
        when (q["cmd"]) {
            "createProfile" -> {
                val p = "roomeq/${roomProfiles.incrementAndGet()}"
                put(p, "object.roomcal", "Profile ${p.substringAfter('/')}", "state" to "0", "testTone" to "0", "date" to "", "phaseCount" to "2",
                    *listOf("LBackWall", "RBackWall", "LSideWall", "RSideWall", "Separation", "LListener").map { "distance$it" to "0" }.toTypedArray())
                for ((phase, steps) in listOf("centre" to 6, "tonal" to 8)) put("$p/$phase", "object.roomcalphase.$phase", phase, "minimum" to "-10",
                    "maximum" to "10", "increment" to "1", "modified" to "0", "stepCount" to "$steps", *(0 until steps).map { "$phase$it" to "0" }.toTypedArray())
                goToStep(p, 0, 0)
                changed("roomeq")
            }
            "deleteProfile" -> {
                val p = q["profile"].orEmpty()
                if (!delete(p)) return send(ex, 404)
                if (at["current"] == p) change("roomeq", mapOf("current" to ""))
            }
            "startCalibration" -> { change(path, mapOf("state" to "1")); goToStep(path, 0, 0) }
            "stopCalibration" -> change(path, mapOf("state" to "0", "testTone" to "0"))
            "startTestTone", "stopTestTone" -> change(path, mapOf("testTone" to if (q["cmd"] == "startTestTone") "1" else "0"))
            "keepAlive" -> {}
            "nextCalibrationStep", "prevCalibrationStep" -> {
                if (at["state"] != "1") return send(ex, 409) // not calibrating
                val phases = kids[path]!!
                val next = q["cmd"] == "nextCalibrationStep"
                val phase = at["phaseIndex"].toString().toInt()
                val step = at["stepIndex"].toString().toInt() + if (next) 1 else -1
                fun steps(i: Int) = nodes[phases[i]]!!["stepCount"].toString().toInt()
                when {
                    step in 0 until steps(phase) -> goToStep(path, phase, step)
                    next && phase + 1 < phases.size -> goToStep(path, phase + 1, 0)
                    next -> calibrated(path)
                    phase > 0 -> goToStep(path, phase - 1, steps(phase - 1) - 1)
                    else -> return send(ex, 409) // before the first step
                }
            }
            else -> change(path, q - "cmd")
        }
        send(ex, 200)
    }

    /** Puts a profile on a step of one of its phases; the step's property names the phase value it adjusts. */
    private fun goToStep(profile: String, phase: Int, step: Int) {
        val p = kids[profile]!![phase]
        change(profile, mapOf("phaseIndex" to "$phase", "phaseUssi" to p, "stepIndex" to "$step",
            "stepCount" to nodes[p]!!["stepCount"].toString(), "stepProperty" to "${p.substringAfterLast('/')}$step"))
    }

    /** The last step is measured: the profile is calibrated, and the room EQ takes it up and applies it. */
    private fun calibrated(profile: String) {
        change(profile, mapOf("state" to "3", "testTone" to "0", "date" to gmt(System.currentTimeMillis())))
        change("roomeq", mapOf("current" to profile, "filtersBypass" to "0", "state" to "2"))
    }

    // Multiroom: the stand-ins running at once see each other as players of their multiroom object
    // (multiroom/<last octet of the player's host>: name, udn, ipAddress, isClient). A group command on a
    // player (PUT multiroom/<n>?cmd=addToGroup or leaveGroup) makes it a client of this product or not,
    // and the player's own stand-in follows its leader in masterUdn.
    private fun player(peer: StreamerStandIn) = "multiroom/${peer.host.substringAfterLast('.')}"

    private fun addPlayer(peer: StreamerStandIn) = put(player(peer), "object.multiroom.player", peer.productName,
        "udn" to "udid-${peer.host}", "ipAddress" to peer.host, "isClient" to "0", "clientType" to "0")

    private fun joinNetwork() {
        for (peer in network.values) { peer.addPlayer(this); addPlayer(peer) }
        network[host] = this
    }

    private fun leaveNetwork() {
        network.remove(host, this)
        for (peer in network.values) { peer.nodes.remove(peer.player(this)); peer.kids["multiroom"]?.remove(peer.player(this)) }
    }

    private fun group(ex: HttpExchange, path: String, join: Boolean) {
        val peer = network.values.firstOrNull { player(it) == path } ?: return send(ex, 404)
        change(path, mapOf("isClient" to if (join) "1" else "0"))
        peer.change("multiroom", mapOf("masterUdn" to if (join) "udid-$host" else ""))
        send(ex, 200)
    }

    private companion object {
        val network = ConcurrentHashMap<String, StreamerStandIn>()
    }
}

fun main(args: Array<String>) {
    StreamerStandIn(args.getOrElse(0) { "127.0.0.1" }, args.getOrNull(1)?.toInt() ?: 15081,
        args.getOrNull(2)?.toInt() ?: 80, args.getOrElse(3) { "Streamer" }).start()
    Thread.currentThread().join()
}
