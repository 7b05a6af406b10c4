/*
 * Stand-in for the in-app marketing feed server, for tests and the Robolectric start command.
 * GET /notifications.json serves the current notification {"id", "content": {<language>: {"link"}}}
 * and GET /news/<id> the page its link names. publish() replaces the notification. The app reads
 * this feed when its marketing test URL setting (StringPreference.MARKETING_TEST_URL) is feedUrl.
 * Run alone: main(host, port).
 */
package standin.marketing

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.json.JSONObject

class MarketingFeedStandIn(val host: String = "127.0.0.1", val port: Int = 0) {
    private lateinit var server: HttpServer
    private var id = "news-1"
    private val pages = mutableMapOf("news-1" to mapOf("en" to "What's new"))

    val baseUrl get() = "http://$host:${server.address.port}"
    val feedUrl get() = "$baseUrl/notifications.json"

    /** Makes (id, a page title per language) the current notification. */
    fun publish(id: String, titles: Map<String, String>) { pages[id] = titles; this.id = id }

    private fun feed() = JSONObject().put("id", id).put("content", JSONObject().apply {
        pages[id]!!.keys.forEach { put(it, JSONObject().put("link", "$baseUrl/news/$id?lang=$it")) }
    }).toString()

    fun start(): MarketingFeedStandIn {
        server = HttpServer.create(InetSocketAddress(host, port), 10).apply {
            createContext("/") { ex ->
                val path = ex.requestURI.path
                val lang = ex.requestURI.query?.substringAfter("lang=", "en") ?: "en"
                val (code, type, body) = when {
                    path == "/notifications.json" -> Triple(200, "application/json", feed())
                    path.startsWith("/news/") && pages.containsKey(path.removePrefix("/news/")) -> Triple(200, "text/html",
                        "<html><body><h1>${pages[path.removePrefix("/news/")]!![lang]}</h1></body></html>")
                    else -> Triple(404, "text/plain", "")
                }
                val bytes = body.toByteArray()
                ex.responseHeaders.set("Content-Type", type)
                ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
                ex.responseBody.use { it.write(bytes) }
            }
            start()
        }
        return this
    }

    fun stop() = server.stop(0)
}

fun main(args: Array<String>) {
    MarketingFeedStandIn(args.getOrElse(0) { "127.0.0.1" }, args.getOrNull(1)?.toInt() ?: 15090).start()
    Thread.currentThread().join()
}
