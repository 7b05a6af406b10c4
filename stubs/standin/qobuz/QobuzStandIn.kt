/*
 * Stand-in for the first streaming service's web API (the one qobuzsdk's QobuzService calls), for
 * tests and the Robolectric start command. A loopback HTTP server answering GET <any prefix>/<group>/<call>
 * from a small catalogue it holds: user/login (password as its MD5 hex digest, or the
 * X-User-Auth-Token header alone), favorite/getUserFavorites|create|delete|status,
 * purchase/getUserPurchases, track|album|artist|playlist get, album/getFeatured, playlist/getFeatured,
 * playlist/getTags, genre/list, artist/getSimilarArtists, the playlist edits (create, addTracks,
 * deleteTracks, updateTracksPosition, update, delete, subscribe, unsubscribe, getUserPlaylists) and
 * album/search, artist/search, track/search and playlist/search. Favourites and playlists change as asked and are kept in memory. A wrong password gets
 * HTTP 401 with the service's error message. Point the app at it with the system property
 * qobuz.base.url = baseUrl. Run alone: main(port).
 */
package standin.qobuz

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

class QobuzStandIn(val port: Int = 0) {
    class User(val id: Long, val name: String, val password: String) {
        val token = "token-$id-${name.hashCode().toUInt()}"
        val albums = CopyOnWriteArrayList<String>(); val tracks = CopyOnWriteArrayList<Long>(); val artists = CopyOnWriteArrayList<Long>()
        val subscribed = CopyOnWriteArrayList<Long>(); val purchased = CopyOnWriteArrayList<String>()
    }
    class Artist(val id: Long, val name: String, val bio: String)
    class Album(val id: String, val title: String, val artist: Artist, val genre: Long, val trackIds: List<Long>)
    class Track(val id: Long, val title: String, val albumId: String, val number: Int, val duration: Int)
    class Playlist(val id: Long, var name: String, val owner: User, val featured: Boolean, val tag: String) {
        val entries = CopyOnWriteArrayList<Pair<Long, Long>>() // playlist track id to track id
        var updated = now()
    }

    val users = CopyOnWriteArrayList<User>()
    val artists = CopyOnWriteArrayList<Artist>()
    val albums = CopyOnWriteArrayList<Album>()
    val tracks = CopyOnWriteArrayList<Track>()
    val playlists = CopyOnWriteArrayList<Playlist>()
    val genres = listOf(112L to "Pop/Rock", 80L to "Jazz")
    private val ids = AtomicLong(1000)
    private var server: HttpServer? = null
    val boundPort get() = server!!.address.port
    val baseUrl get() = "http://127.0.0.1:$boundPort/api.json/0.2/"

    init {
        val listener = User(1, "listener", md5("secret")).also { users += it }
        val editor = User(2, "Editors", md5("editors"))
        val names = listOf("The Loopbacks" to 112L, "Port Eighty Trio" to 80L, "Null Device" to 112L)
        names.forEachIndexed { a, (name, genre) ->
            val artist = Artist(100L + a, name, "$name play on every local interface.").also { artists += it }
            for (b in 1..2) {
                val albumId = "alb${a}${b}"
                val tids = (1..3).map { t -> 10_000L + a * 100 + b * 10 + t }
                tids.forEachIndexed { i, id -> tracks += Track(id, "${name.split(' ').last()} song ${b}.${i + 1}", albumId, i + 1, 180 + i * 30) }
                albums += Album(albumId, "$name, volume $b", artist, genre, tids)
            }
        }
        listener.purchased += albums.first().id
        listOf("Editors' loopback picks" to "new", "Quiet hours" to "focus").forEach { (name, tag) ->
            playlists += Playlist(ids.incrementAndGet(), name, editor, true, tag).apply {
                tracks.filterIndexed { i, _ -> i % (if (tag == "new") 3 else 4) == 0 }.forEach { entries += ids.incrementAndGet() to it.id }
            }
        }
    }

    fun start(): QobuzStandIn {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
            start()
        }
        return this
    }

    fun stop() = server?.stop(0)

    private fun handle(ex: HttpExchange) {
        val q = (ex.requestURI.rawQuery ?: "").split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val call = ex.requestURI.path.trimEnd('/').split('/').takeLast(2).joinToString("/")
        val token = ex.requestHeaders.getFirst("X-User-Auth-Token")
        val (status, body) = try {
            if (call == "user/login") login(q, token)
            else users.firstOrNull { it.token == token }?.let { 200 to (answer(call, q, it) ?: return reply(ex, 404, err(404, "Unknown method $call"))) }
                ?: (401 to err(401, "User authentication is required."))
        } catch (e: RuntimeException) {
            when (e) { is NoSuchElementException -> 404 to err(404, "No result matching given argument")
                is IllegalArgumentException -> 403 to err(403, "Insufficient access"); else -> 400 to err(400, "Missing or invalid argument") }
        }
        reply(ex, status, body)
    }

    private fun reply(ex: HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun login(q: Map<String, String>, token: String?): Pair<Int, String> {
        val user = if (q["username"] != null) users.firstOrNull { (it.name == q["username"]) && it.password == q["password"] }
        else users.firstOrNull { it.token == token }
        return if (user == null) 401 to err(401, "Invalid username/email and password combination")
        else 200 to json(mapOf("user_auth_token" to user.token, "user" to mapOf("id" to user.id, "display_name" to user.name,
            "credential" to mapOf("parameters" to mapOf("lossy_streaming" to true, "lossless_streaming" to true, "hires_streaming" to true)),
            "last_update" to mapOf("favorite_album" to user.albums.size, "favorite_artist" to user.artists.size,
                "favorite_track" to user.tracks.size, "playlist" to playlists.maxOf { it.updated }))))
    }

    private fun answer(call: String, q: Map<String, String>, u: User): String? {
        val offset = q["offset"]?.toIntOrNull() ?: 0
        val limit = q["limit"]?.toIntOrNull() ?: 50
        fun <T> page(items: List<T>, map: (T) -> Any?) = mapOf("items" to items.drop(offset).take(limit).map(map), "limit" to limit, "offset" to offset, "total" to items.size)
        fun split(key: String) = q[key].orEmpty().split(',').filter { it.isNotBlank() }
        fun askedPlaylist() = playlists.first { it.id == q["playlist_id"]!!.toLong() }
        fun owned() = askedPlaylist().also { require(it.owner == u) }
        fun touched(p: Playlist) = mapOf("id" to p.id).also { p.updated = now() }
        val ok = mapOf("status" to "success")
        val term = q["query"].orEmpty().lowercase()
        val result: Any = when (call) {
            "favorite/getUserFavorites" -> when (q["type"]) {
                "albums" -> mapOf("albums" to page(u.albums.map { album(it) }) { album(it) + ("favorited_at" to now()) })
                "tracks" -> mapOf("tracks" to page(u.tracks.map { track(it) }) { track(it) + ("favorited_at" to now()) })
                else -> mapOf("artists" to page(u.artists.map { artist(it) }) { artist(it) + ("favorited_at" to now()) })
            }
            "favorite/create", "favorite/delete" -> ok.also {
                val add = call.endsWith("create")
                split("album_ids").map { album(it) }.forEach { a -> u.albums.remove(a.id); if (add) u.albums.add(0, a.id) }
                split("track_ids").map { track(it.toLong()) }.forEach { t -> u.tracks.remove(t.id); if (add) u.tracks.add(0, t.id) }
                split("artist_ids").map { artist(it.toLong()) }.forEach { a -> u.artists.remove(a.id); if (add) u.artists.add(0, a.id) }
            }
            "favorite/status" -> mapOf("status" to when (q["type"]) {
                "album" -> q["item_id"] in u.albums
                "track" -> "${q["item_id"]}" in u.tracks.map { "$it" }
                else -> "${q["item_id"]}" in u.artists.map { "$it" }
            })
            "purchase/getUserPurchases" -> if (q["type"] == "tracks") mapOf("tracks" to page(u.purchased.flatMap { album(it).trackIds }.map { track(it) }) { track(it) })
                else mapOf("albums" to page(u.purchased.map { album(it) }) { album(it) })
            "track/get" -> track(track(q["track_id"]!!.toLong()))
            "album/get" -> album(album(q["album_id"]!!)) + ("tracks" to page(album(q["album_id"]!!).trackIds.map { track(it) }) { track(it) })
            "album/getFeatured" -> mapOf("albums" to page(albums.filter { g -> genreOk(q, g.genre) }.let { if (q["type"] == "new-releases") it.reversed() else it }) { album(it) })
            "album/search" -> mapOf("query" to term, "albums" to page(albums.filter { term in it.title.lowercase() || term in it.artist.name.lowercase() }) { album(it) })
            "track/search" -> mapOf("query" to term, "tracks" to page(tracks.filter { term in it.title.lowercase() }) { track(it) })
            "artist/search" -> mapOf("query" to term, "artists" to page(artists.filter { term in it.name.lowercase() }) { artist(it) })
            "playlist/search" -> mapOf("query" to term, "playlists" to page(playlists.filter { term in it.name.lowercase() }) { playlist(it) })
            "artist/get" -> artist(artist(q["artist_id"]!!.toLong())).let { a ->
                val mine = albums.filter { it.artist.id == a["id"] }
                a + ("biography" to mapOf("content" to artist(q["artist_id"]!!.toLong()).bio, "summary" to "")) + when (q["extra"]) {
                    "albums" -> mapOf("albums" to page(mine) { album(it) })
                    "tracks" -> mapOf("tracks" to page(mine.flatMap { it.trackIds }.map { track(it) }) { track(it) })
                    "playlists" -> mapOf("playlists" to playlists.filter { p -> p.entries.any { track(it.second).albumId in mine.map { it.id } } }.map { playlist(it) })
                    else -> emptyMap()
                }
            }
            "artist/getSimilarArtists" -> mapOf("artists" to page(artists.filter { it.id != q["artist_id"]?.toLong() }) { artist(it) })
            "genre/list" -> mapOf("genres" to page(genres) { mapOf("id" to it.first, "name" to it.second) })
            "playlist/getTags" -> mapOf("tags" to playlists.map { it.tag }.distinct().mapIndexed { i, t ->
                mapOf("featured_tag_id" to "$i", "slug" to t, "position" to "$i", "name_json" to json(mapOf("en" to t.replaceFirstChar { it.uppercase() }))) })
            "playlist/getFeatured" -> mapOf("playlists" to page(playlists.filter { it.featured && (q["tags"].isNullOrBlank() || it.tag == q["tags"]) }) { playlist(it) })
            "playlist/getUserPlaylists" -> mapOf("playlists" to page(playlists.filter {
                when (q["filter"]) { "owner" -> it.owner == u; "subscriber" -> it.id in u.subscribed; else -> it.owner == u || it.id in u.subscribed }
            }) { playlist(it) })
            "playlist/get" -> askedPlaylist().let { p -> playlist(p) + ("tracks" to page(p.entries) { (ptid, id) -> track(track(id)) + ("playlist_track_id" to ptid) }) }
            "playlist/create" -> Playlist(ids.incrementAndGet(), q["name"] ?: "Playlist", u, false, "").let { p ->
                split("track_ids").forEach { p.entries += ids.incrementAndGet() to track(it.toLong()).id }
                playlists += p; touched(p)
            }
            "playlist/addTracks" -> owned().let { p -> split("track_ids").forEach { p.entries += ids.incrementAndGet() to track(it.toLong()).id }; touched(p) }
            "playlist/deleteTracks" -> owned().let { p -> val gone = split("playlist_track_ids").map { it.toLong() }; p.entries.removeAll { it.first in gone }; touched(p); ok }
            "playlist/updateTracksPosition" -> owned().let { p ->
                val moving = split("playlist_track_ids").map { it.toLong() }.let { m -> p.entries.filter { it.first in m } }
                val before = q["insert_before"]!!.toInt()
                val rest = p.entries.filter { it !in moving }
                val at = p.entries.take(before).count { it !in moving }
                p.entries.clear(); p.entries.addAll(rest.take(at) + moving + rest.drop(at)); touched(p); ok
            }
            "playlist/update" -> owned().let { p ->
                q["name"]?.let { p.name = it }
                if (q["track_ids"] != null) { p.entries.clear(); split("track_ids").forEach { p.entries += ids.incrementAndGet() to track(it.toLong()).id } }
                touched(p)
            }
            "playlist/delete" -> owned().let { p -> playlists.remove(p); users.forEach { it.subscribed.remove(p.id) }; ok }
            "playlist/subscribe" -> askedPlaylist().let { if (it.id !in u.subscribed) u.subscribed += it.id; ok }
            "playlist/unsubscribe" -> askedPlaylist().let { u.subscribed.remove(it.id); ok }
            else -> return null
        }
        return json(result)
    }

    private fun genreOk(q: Map<String, String>, genre: Long) = q["genre_ids"].isNullOrBlank() || "$genre" in q["genre_ids"]!!.split(',')
    private fun album(id: String) = albums.first { it.id == id }
    private fun track(id: Long) = tracks.first { it.id == id }
    private fun artist(id: Long) = artists.first { it.id == id }
    private fun image(key: String) = "http://127.0.0.1:$boundPort/img/$key.png"
    private fun album(a: Album): Map<String, Any?> = mapOf("id" to a.id, "title" to a.title, "artist" to mapOf("id" to a.artist.id, "name" to a.artist.name),
        "image" to mapOf("small" to image(a.id), "thumbnail" to image(a.id), "large" to image(a.id)), "tracks_count" to a.trackIds.size,
        "hires_streamable" to false, "duration" to a.trackIds.sumOf { track(it).duration }, "released_at" to 1_600_000_000L,
        "copyright" to "(P) ${a.artist.name}", "description" to "", "genre" to mapOf("id" to a.genre))
    private fun track(t: Track): Map<String, Any?> = mapOf("id" to t.id, "title" to t.title, "track_number" to t.number, "duration" to t.duration,
        "streamable" to true, "hires_streamable" to false, "album" to album(album(t.albumId)))
    private fun artist(a: Artist): Map<String, Any?> = mapOf("id" to a.id, "name" to a.name, "albums_count" to albums.count { it.artist == a },
        "picture" to image("art${a.id}"), "image" to mapOf("small" to image("art${a.id}"), "large" to image("art${a.id}")))
    private fun playlist(p: Playlist): Map<String, Any?> = listOf(image("pl${p.id}")).let { img ->
        mapOf("id" to p.id, "name" to p.name, "description" to "", "owner" to mapOf("id" to p.owner.id, "name" to p.owner.name),
            "created_at" to 1_600_000_000L, "updated_at" to p.updated, "tracks_count" to p.entries.size, "images" to img, "images150" to img,
            "images300" to img, "image_rectangle" to img, "image_rectangle_mini" to img)
    }

    companion object {
        private fun now() = System.currentTimeMillis() / 1000
        fun md5(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
        fun err(code: Int, message: String) = json(mapOf("status" to "error", "code" to code, "message" to message))
        fun json(v: Any?): String = when (v) {
            null -> "null"
            is String -> "\"" + v.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\""
            is Number, is Boolean -> v.toString()
            is Map<*, *> -> v.entries.joinToString(",", "{", "}") { json(it.key.toString()) + ":" + json(it.value) }
            is Iterable<*> -> v.joinToString(",", "[", "]") { json(it) }
            else -> json(v.toString())
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val s = QobuzStandIn(args.getOrNull(0)?.toInt() ?: 15090).start()
            println("service stand-in at ${s.baseUrl} (user listener / secret)")
        }
    }
}
