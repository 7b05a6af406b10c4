/*
 * Stand-in for the second streaming service's web API and its OAuth sign-in, for tests and the
 * Robolectric start command. One loopback HTTP server plays all three hosts (api, auth, images):
 * GET /authorize (the sign-in page: a form; with username and password it redirects to
 * redirect_uri?code=..&state=..), POST /v1/oauth2/token (authorization_code and refresh_token
 * grants), and the api under /v1/: login/username, sessions, logout, users/{id}/subscription,
 * users/{id}/favorites[/albums|artists|tracks|playlists] (list, add, delete), users/{id}/playlists
 * (list, create), playlists/{uuid}[/tracks|/items] (read, rename, delete, add, move, remove: edits
 * need If-None-Match equal to the ETag it sent, else 412), albums, artists, tracks and their lists,
 * search, genres, moods and the featured and rising pages with their lists; GET /images/.. answers a small picture. It answers from
 * a small catalogue it holds; favourites and playlists change as asked. A stale access token (see
 * expireAccessTokens) gets 401, so the client's refresh path runs. Point the app at it with the
 * system property tidal.host = baseUrl. Run alone: main(port).
 */
package standin.tidal

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

class TidalStandIn(val port: Int = 0) {
    class User(val id: Long, val name: String, val password: String, val subscription: String) {
        val favourites = mapOf("albums" to CopyOnWriteArrayList<Pair<String, Long>>(), "artists" to CopyOnWriteArrayList(),
            "tracks" to CopyOnWriteArrayList(), "playlists" to CopyOnWriteArrayList())
        var favouritesUpdated = now()
    }
    class Artist(val id: Long, val name: String)
    class Album(val id: Long, val title: String, val artist: Artist, val genre: String, val trackIds: List<Long>, val cover: String)
    class Track(val id: Long, val title: String, val albumId: Long, val number: Int, val duration: Int, val streamable: Boolean = true)
    class Playlist(val uuid: String, var title: String, var description: String, val owner: User?, val genre: String) {
        val trackIds = CopyOnWriteArrayList<Long>()
        var updated = now()
        val created = now()
    }

    val users = CopyOnWriteArrayList<User>()
    val artists = CopyOnWriteArrayList<Artist>()
    val albums = CopyOnWriteArrayList<Album>()
    val tracks = CopyOnWriteArrayList<Track>()
    val playlists = CopyOnWriteArrayList<Playlist>()
    val editorials = listOf("genres" to ("pop" to "Pop"), "genres" to ("jazz" to "Jazz"), "moods" to ("relax" to "Relax"))
    private val codes = ConcurrentHashMap<String, User>()
    private val accessTokens = ConcurrentHashMap<String, User>()
    private val staleTokens = ConcurrentHashMap.newKeySet<String>()
    private val refreshTokens = ConcurrentHashMap<String, User>()
    private val sessions = ConcurrentHashMap<String, User>()
    private val ids = AtomicLong(9000)
    private var server: HttpServer? = null
    val boundPort get() = server!!.address.port
    val baseUrl get() = "http://127.0.0.1:$boundPort"

    init {
        users += User(501, "listener", "secret", "HIFI")
        users += User(502, "freeloader", "free", "FREE")
        listOf("The Loopbacks" to "pop", "Port Eighty Trio" to "jazz", "Null Device" to "pop").forEachIndexed { a, (name, genre) ->
            val artist = Artist(300L + a, name).also { artists += it }
            for (b in 1..2) {
                val albumId = 4000L + a * 10 + b
                val tids = (1..3).map { t -> albumId * 10 + t }
                tids.forEachIndexed { i, id -> tracks += Track(id, "${name.split(' ').last()} song $b.${i + 1}", albumId, i + 1, 180 + i * 30, !(a == 2 && i == 2)) }
                albums += Album(albumId, "$name, volume $b", artist, genre, tids, "0a0b0c0d-0000-4000-8000-00000000$albumId")
            }
        }
        for ((_, editorial) in editorials) playlists += Playlist(UUID.randomUUID().toString(), "${editorial.second} essentials", "", null, editorial.first)
            .apply { trackIds += tracks.filter { t -> albums.first { it.id == t.albumId }.genre == editorial.first }.map { it.id } }
    }

    fun start(): TidalStandIn {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
            start()
        }
        return this
    }

    fun stop() = server?.stop(0)

    /** Makes every access token handed out so far stale: the next call with one gets 401. */
    fun expireAccessTokens() { staleTokens += accessTokens.keys }

    private fun handle(ex: HttpExchange) {
        val q = params(ex.requestURI.rawQuery) + params(ex.requestBody.readBytes().decodeToString())
        val path = ex.requestURI.path.trimEnd('/')
        val segments = path.removePrefix("/v1/").split('/')
        try {
            when {
                path == "/authorize" -> authorize(ex, q)
                path.startsWith("/images/") -> reply(ex, 200, GIF, "image/gif")
                path == "/v1/oauth2/token" -> token(ex, q)
                path == "/v1/login/username" -> users.firstOrNull { it.name == q["username"] && it.password == q["password"] }
                    ?.let { reply(ex, 200, json(session(it))) } ?: reply(ex, 401, err(401, "Username or password is wrong"))
                else -> {
                    val bearer = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ") ?: ""
                    val user = (if (bearer in staleTokens) null else accessTokens[bearer]) ?: sessions[ex.requestHeaders.getFirst("X-Tidal-SessionId") ?: ""]
                        ?: return reply(ex, 401, err(401, if (bearer in staleTokens) "The token has expired" else "Not signed in"))
                    api(ex, ex.requestMethod, segments, q, user)
                }
            }
        } catch (e: NoSuchElementException) {
            reply(ex, 404, err(404, "Not found"))
        }
    }

    private fun authorize(ex: HttpExchange, q: Map<String, String>) {
        val user = users.firstOrNull { it.name == q["username"] && it.password == q["password"] }
        if (user == null) {
            val hidden = q.filterKeys { it != "username" && it != "password" }.entries.joinToString("") { "<input type=hidden name=\"${it.key}\" value=\"${it.value}\">" }
            return reply(ex, 200, "<html><body><form action=\"/authorize\">$hidden<input name=username><input name=password type=password><button>Sign in</button></form></body></html>", "text/html")
        }
        val code = UUID.randomUUID().toString().also { codes[it] = user }
        ex.responseHeaders.add("Location", "${q["redirect_uri"]}?code=$code&state=${URLEncoder.encode(q["state"] ?: "", "UTF-8")}")
        reply(ex, 302, "")
    }

    private fun token(ex: HttpExchange, q: Map<String, String>) {
        val user = when (q["grant_type"]) {
            "authorization_code" -> codes.remove(q["code"])
            "refresh_token" -> refreshTokens[q["refresh_token"]]
            else -> null
        } ?: return reply(ex, 400, json(mapOf("error" to "invalid_grant")))
        val access = "access-" + UUID.randomUUID().also { accessTokens["access-$it"] = user }
        val refresh = q["refresh_token"] ?: ("refresh-" + UUID.randomUUID()).also { refreshTokens[it] = user }
        reply(ex, 200, json(mapOf("access_token" to access, "refresh_token" to refresh, "token_type" to "Bearer", "expires_in" to 3600,
            "scope" to "r_usr w_usr", "user" to mapOf("userId" to user.id, "countryCode" to "GB", "username" to user.name))))
    }

    private fun session(user: User) = mapOf("sessionId" to UUID.randomUUID().toString().also { sessions[it] = user }, "userId" to user.id, "countryCode" to "GB")

    private fun api(ex: HttpExchange, method: String, s: List<String>, q: Map<String, String>, user: User) {
        val offset = q["offset"]?.toInt() ?: 0
        val limit = q["limit"]?.toInt() ?: 10
        fun page(items: List<Any>) = json(mapOf("limit" to limit, "offset" to offset, "totalNumberOfItems" to items.size, "items" to items.drop(offset).take(limit)))
        fun ok(body: Any = emptyMap<String, Any>()) = reply(ex, 200, if (body is String) body else json(body))
        val id = s.getOrNull(1)
        when (s[0]) {
            "sessions" -> ok(mapOf("sessionId" to "session-${user.id}", "userId" to user.id, "countryCode" to "GB"))
            "logout" -> { accessTokens.values.removeIf { it == user }; sessions.values.removeIf { it == user }; ok() }
            "users" -> {
                if (id != user.id.toString()) return reply(ex, 403, err(403, "Not your account"))
                when (s.getOrNull(2)) {
                    "subscription" -> ok(mapOf("type" to user.subscription, "validUntil" to date(now() + 86_400_000)))
                    "favorites" -> favourites(ex, method, s.drop(3), q, user, ::page)
                    "playlists" -> if (method == "POST") {
                        val playlist = Playlist(UUID.randomUUID().toString(), q["title"] ?: "", q["description"] ?: "", user, "").also { playlists += it }
                        user.favouritesUpdated = now()
                        ex.responseHeaders.add("ETag", playlist.updated.toString())
                        ok(playlist(playlist))
                    } else ok(page(playlists.filter { it.owner == user }.map { playlist(it) }))
                    else -> throw NoSuchElementException()
                }
            }
            "playlists" -> playlistCall(ex, method, s, q, user, ::page)
            "albums" -> {
                val album = albums.first { it.id.toString() == id }
                when (s.getOrNull(2)) {
                    null -> ok(album(album))
                    "tracks" -> ok(page(album.trackIds.map { track(tracks.first { t -> t.id == it }) }))
                    "items" -> ok(page(album.trackIds.map { mapOf("item" to track(tracks.first { t -> t.id == it }), "type" to "track") }))
                    "similar" -> ok(page(albums.filter { it.genre == album.genre && it != album }.map { album(it) }))
                    "review" -> ok(mapOf("text" to "${album.title} is a record of ${album.artist.name}.", "source" to "Stand-in"))
                    "credits" -> ok(listOf(mapOf("type" to "Producer", "contributors" to listOf(mapOf("name" to album.artist.name)))))
                    else -> throw NoSuchElementException()
                }
            }
            "artists" -> {
                val artist = artists.first { it.id.toString() == id }
                val own = albums.filter { it.artist == artist }
                when (s.getOrNull(2)) {
                    null -> ok(artist(artist))
                    "albums" -> ok(page(if (q["filter"] == "EPSANDSINGLES" || q["filter"] == "COMPILATIONS") emptyList() else own.map { album(it) }))
                    "toptracks", "radio" -> ok(page(own.flatMap { it.trackIds }.map { track(tracks.first { t -> t.id == it }) }))
                    "similar" -> ok(page(artists.filter { it != artist }.map { artist(it) }))
                    "bio" -> ok(mapOf("text" to "${artist.name} play on every loopback interface.", "source" to "Stand-in"))
                    "playlistsincluding" -> ok(page(playlists.filter { p -> p.trackIds.any { t -> own.any { t in it.trackIds } } }.map { playlist(it) }))
                    else -> throw NoSuchElementException()
                }
            }
            "tracks" -> {
                val track = tracks.first { it.id.toString() == id }
                when (s.getOrNull(2)) {
                    null -> ok(track(track))
                    "radio" -> ok(page(tracks.filter { it.albumId == track.albumId }.map { track(it) }))
                    "contributors" -> ok(page(listOf(mapOf("name" to albums.first { it.id == track.albumId }.artist.name, "role" to "Main artist"))))
                    else -> throw NoSuchElementException()
                }
            }
            "search" -> {
                val text = (q["query"] ?: "").lowercase()
                fun <T> hits(all: List<T>, name: (T) -> String) = all.filter { name(it).lowercase().contains(text) }
                val results = mapOf("artists" to hits(artists) { it.name }.map { artist(it) }, "albums" to hits(albums) { it.title }.map { album(it) },
                    "tracks" to hits(tracks) { it.title }.map { track(it) }, "playlists" to hits(playlists.filter { it.owner == null }) { it.title }.map { playlist(it) })
                if (id != null) ok(page(results.getValue(id)))
                else ok(results.mapValues { mapOf("limit" to limit, "offset" to 0, "totalNumberOfItems" to it.value.size, "items" to it.value.take(limit)) })
            }
            "genres", "moods", "featured", "rising" -> {
                val mine = editorials.filter { it.first == s[0] }
                if (id == null) ok(mine.map { (_, e) -> mapOf("name" to e.second, "path" to e.first, "hasPlaylists" to true, "hasAlbums" to (s[0] == "genres"),
                    "hasTracks" to (s[0] == "genres"), "hasArtists" to false, "hasVideos" to false, "image" to "0e0d0c0b-0000-4000-8000-000000000001") })
                else {
                    // The featured and rising pages (category "new") list the whole catalogue.
                    val inGenre = albums.filter { it.genre == id || s[0] == "featured" || s[0] == "rising" }
                    ok(page(when (s.getOrNull(2)) {
                        "albums" -> inGenre.map { album(it) }
                        "tracks" -> inGenre.flatMap { it.trackIds }.map { track(tracks.first { t -> t.id == it }) }
                        "artists" -> inGenre.map { it.artist }.distinct().map { artist(it) }
                        "playlists" -> playlists.filter { it.owner == null && (it.genre == id || inGenre.size == albums.size) }.map { playlist(it) }
                        else -> throw NoSuchElementException()
                    }))
                }
            }
            else -> throw NoSuchElementException()
        }
    }

    private fun favourites(ex: HttpExchange, method: String, s: List<String>, q: Map<String, String>, user: User, page: (List<Any>) -> String) {
        val kind = s.getOrNull(0)
        if (kind == null) return reply(ex, 200, json(listOf("Artists", "Tracks", "Playlists", "Albums").associate { "updatedFavorite$it" to date(user.favouritesUpdated) }))
        val list = user.favourites.getValue(kind)
        when (method) {
            "POST" -> {
                val field = mapOf("albums" to "albumIds", "artists" to "artistIds", "tracks" to "trackIds", "playlists" to "uuids").getValue(kind)
                for (each in (q[field] ?: throw NoSuchElementException()).split(',')) {
                    model(kind, each)
                    if (list.none { it.first == each }) list.add(0, each to now())
                }
            }
            "DELETE" -> list.removeIf { it.first == s.getOrNull(1) }
            else -> return reply(ex, 200, page(list.map { (each, created) -> mapOf("created" to date(created), "item" to model(kind, each)) }))
        }
        user.favouritesUpdated = now()
        reply(ex, 200, "{}")
    }

    private fun model(kind: String, id: String): Map<String, Any?> = when (kind) {
        "albums" -> album(albums.first { it.id.toString() == id })
        "artists" -> artist(artists.first { it.id.toString() == id })
        "tracks" -> track(tracks.first { it.id.toString() == id })
        else -> playlist(playlists.first { it.uuid == id })
    }

    private fun playlistCall(ex: HttpExchange, method: String, s: List<String>, q: Map<String, String>, user: User, page: (List<Any>) -> String) {
        val playlist = playlists.first { it.uuid == s[1] }
        val entries = s.getOrNull(2)
        if (method == "GET") {
            ex.responseHeaders.add("ETag", playlist.updated.toString())
            return reply(ex, 200, when (entries) {
                null -> json(playlist(playlist))
                "tracks" -> page(playlist.trackIds.map { track(tracks.first { t -> t.id == it }) })
                else -> page(playlist.trackIds.map { mapOf("item" to track(tracks.first { t -> t.id == it }), "type" to "track", "created" to date(playlist.updated)) })
            })
        }
        if (playlist.owner != user) return reply(ex, 403, err(403, "Not your playlist"))
        if (entries != null && ex.requestHeaders.getFirst("If-None-Match") != playlist.updated.toString())
            return reply(ex, 412, err(412, "The playlist has changed"))
        when {
            entries == null && method == "DELETE" -> playlists.remove(playlist)
            entries == null -> { q["title"]?.let { playlist.title = it }; q["description"]?.let { playlist.description = it } }
            method == "DELETE" -> s[3].split(',').map { it.toInt() }.sortedDescending().forEach { playlist.trackIds.removeAt(it) }
            s.size > 3 -> {
                val moving = s[3].split(',').map { playlist.trackIds[it.toInt()] }
                playlist.trackIds.removeAll(moving.toSet())
                playlist.trackIds.addAll(minOf(q["toIndex"]?.toInt() ?: playlist.trackIds.size, playlist.trackIds.size), moving)
            }
            else -> (q["trackIds"] ?: q["itemIds"] ?: "").split(',').filter { it.isNotEmpty() }.map { it.toLong() }.forEach { t ->
                tracks.first { it.id == t }
                playlist.trackIds.add(minOf(q["toIndex"]?.toInt() ?: playlist.trackIds.size, playlist.trackIds.size), t)
            }
        }
        playlist.updated = maxOf(now(), playlist.updated + 1)
        user.favouritesUpdated = now()
        ex.responseHeaders.add("ETag", playlist.updated.toString())
        reply(ex, 200, json(playlist(playlist)))
    }

    private fun artist(a: Artist) = mapOf("id" to a.id, "name" to a.name, "url" to "$baseUrl/artist/${a.id}", "picture" to "0a0b0c0d-0000-4000-8000-0000000${a.id}", "type" to "MAIN")

    private fun album(a: Album) = mapOf("id" to a.id, "title" to a.title, "duration" to a.trackIds.size * 210, "allowStreaming" to true,
        "numberOfTracks" to a.trackIds.size, "numberOfVolumes" to 1, "url" to "$baseUrl/album/${a.id}", "releaseDate" to "2020-0${a.id % 9 + 1}-01",
        "cover" to a.cover, "explicit" to false, "audioQuality" to "LOSSLESS", "audioModes" to listOf("STEREO"),
        "mediaMetadata" to mapOf("tags" to listOf("LOSSLESS")), "artist" to artist(a.artist), "artists" to listOf(artist(a.artist)))

    private fun track(t: Track): Map<String, Any?> {
        val album = albums.first { it.id == t.albumId }
        return mapOf("id" to t.id, "title" to t.title, "duration" to t.duration, "allowStreaming" to t.streamable, "streamReady" to t.streamable,
            "trackNumber" to t.number, "volumeNumber" to 1, "url" to "$baseUrl/track/${t.id}", "isrc" to "ZZ0000${t.id}", "explicit" to false,
            "audioQuality" to "LOSSLESS", "audioModes" to listOf("STEREO"), "artist" to artist(album.artist), "artists" to listOf(artist(album.artist)),
            "album" to mapOf("id" to album.id, "title" to album.title, "cover" to album.cover))
    }

    private fun playlist(p: Playlist) = mapOf("uuid" to p.uuid, "title" to p.title, "description" to p.description,
        "numberOfTracks" to p.trackIds.size, "duration" to p.trackIds.sumOf { t -> tracks.first { it.id == t }.duration },
        "creator" to (p.owner?.let { mapOf("id" to it.id, "name" to it.name) } ?: mapOf("id" to 0)),
        "lastUpdated" to date(p.updated), "created" to date(p.created), "publicPlaylist" to false, "type" to if (p.owner == null) "EDITORIAL" else "USER",
        "url" to "$baseUrl/playlist/${p.uuid}", "image" to "0f0e0d0c-0000-4000-8000-000000000002", "squareImage" to "0f0e0d0c-0000-4000-8000-000000000003")

    private fun reply(ex: HttpExchange, status: Int, body: Any, type: String = "application/json") {
        val bytes = if (body is ByteArray) body else body.toString().toByteArray()
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.write(bytes)
    }

    companion object {
        private val GIF = byteArrayOf(71, 73, 70, 56, 57, 97, 1, 0, 1, 0, -128, 0, 0, 0, -128, -128, -1, -1, -1, 44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59)
        private fun now() = System.currentTimeMillis()
        fun date(ms: Long): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(ms))
        fun params(text: String?) = (text ?: "").split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        fun err(code: Int, message: String) = json(mapOf("status" to code, "subStatus" to code, "userMessage" to message))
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
            val s = TidalStandIn(args.getOrNull(0)?.toInt() ?: 15091).start()
            println("service stand-in at ${s.baseUrl} (user listener / secret; set tidal.host to it)")
        }
    }
}
