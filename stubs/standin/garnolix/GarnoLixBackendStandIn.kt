/*
 * Stand-in for the network-diagnostics backend (the SDK's HttpApi base, a placeholder host), for
 * tests and the Robolectric start command: POST /api/create-client registers a client, POST
 * /api/analysis opens an analysis and answers its id, PUT /api/analysis/handle-bulk stores the
 * commands the scan uploads, PUT /api/user-property keeps the user's fields, GET /api/config
 * answers [config] (the scan's task switches; the default runs no task that reaches a public
 * address), GET /api/server-list lists this server, GET /api/generate-username, POST
 * /api/user-event, POST /browser-api/feedback/..., and GET /api/self-help shows what an analysis
 * uploaded. The app reaches it when the system property `garnolix.base.url` is [url].
 */
package standin.garnolix

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

class GarnoLixBackendStandIn(private val host: String = "127.0.0.1", private val port: Int = 0) {
    class Analysis(val clientId: String?, val request: JSONObject) { val commands = mutableListOf<JSONObject>() }

    val clients = mutableSetOf<String>()
    val analyses = linkedMapOf<String, Analysis>()
    val events = mutableListOf<String>()
    val userProperties = mutableListOf<JSONObject>()
    val feedback = mutableListOf<JSONObject>()
    var config = JSONObject(mapOf("maxScanTimeMillis" to 10000, "selfHelpEnabled" to true, "wifiInformationTaskTimeoutMillis" to 500,
        "wifiInformationTaskScanDelayMillis" to 100) + OFF.associateWith { false })
    private var server: HttpServer? = null
    val url get() = "http://$host:${server!!.address.port}/api"

    private fun query(ex: HttpExchange) = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
        .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun answer(ex: HttpExchange): Pair<Int, String> {
        val path = ex.requestURI.path.substringAfter("/api", ex.requestURI.path)
        val body = ex.requestBody.readBytes().decodeToString()
        val json = { JSONObject(body.ifEmpty { "{}" }) }
        val ok = JSONObject().put("success", true).toString()
        synchronized(this) {
            return when {
                path == "/create-client" -> { clients += json().getString("clientId"); 200 to ok }
                path == "/analysis" -> UUID.randomUUID().toString().let { id ->
                    analyses[id] = Analysis(ex.requestHeaders.getFirst("X-RT-CLIENT-ID"), json())
                    200 to JSONObject().put("analysisId", id).toString()
                }
                path == "/analysis/handle-bulk" -> analyses[ex.requestHeaders.getFirst("X-RT-ANALYSIS-ID")]?.let { a ->
                    val list = json().getJSONArray("commandList")
                    for (i in 0 until list.length()) a.commands += list.getJSONObject(i)
                    200 to ok
                } ?: (404 to "{}")
                path == "/config" -> 200 to JSONObject().put("config", config).toString()
                path == "/server-list" -> 200 to JSONObject().put("serverList", JSONArray().put(
                    JSONObject().put("ip", host).put("port", server!!.address.port).put("isSecure", false))).toString()
                path == "/generate-username" -> 200 to JSONObject().put("username", "user-${query(ex)["clientId"]?.take(8)}-${clients.size}").toString()
                path == "/user-property" -> { userProperties += json(); 200 to ok }
                path == "/user-event" -> { events += json().getString("eventName"); 200 to ok }
                path.startsWith("/browser-api/feedback/") -> { feedback += json().put("kind", path.substringAfterLast('/')); 200 to ok }
                path == "/self-help" -> query(ex).let { q ->
                    val a = analyses[q["runId"]] ?: analyses[q["analysisId"]]
                    (if (a == null) 404 else 200) to "<html><body><h1>Network check</h1><p>Client ${q["clientId"]}</p>" +
                        "<p>${a?.commands?.size ?: 0} results uploaded: ${a?.commands?.joinToString { it.optString("command") }.orEmpty()}</p>" +
                        "<p>Theme ${q["appTheme"]}</p></body></html>"
                }
                else -> 404 to "{}"
            }
        }
    }

    fun start() = apply {
        server = HttpServer.create(InetSocketAddress(host, port), 0).apply {
            createContext("/") { ex ->
                val (code, text) = answer(ex)
                val bytes = text.toByteArray()
                ex.responseHeaders.add("Content-Type", if (text.startsWith("<")) "text/html" else "application/json")
                ex.sendResponseHeaders(code, bytes.size.toLong())
                ex.responseBody.use { it.write(bytes) }
            }
            start()
        }
        System.setProperty("garnolix.base.url", url)
    }

    fun stop() { server?.stop(0); System.clearProperty("garnolix.base.url") }

    companion object {
        /** The scan's switches for tasks that reach hosts outside this machine (public DNS, speed test, traceroute, ping targets). */
        val OFF = listOf("speedTestEnabled", "pingBlasterEnabled", "dnsEnabled",
            "dnsQueryEnabled", "connectivityCheckEnabled", "tracerouteEnabled", "mtrTaskEnabled", "networkMapTracerouteEnabled",
            "tcpPortCheckEnabled", "udpPortCheckEnabled", "udpSessionTimeoutCheckEnabled", "dynamicPingBlasterTargetResolverEnabled")
    }
}
