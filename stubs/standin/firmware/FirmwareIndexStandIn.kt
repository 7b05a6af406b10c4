/*
 * Stand-in for the headphones' firmware server, for tests and the Robolectric start command:
 * GET /Headphones/index_<source>.xml lists the releases it holds (App Release, VoiceAssistant va,
 * Location, RelDate ...) and GET /Headphones/<file> serves a release's file. Releases are added
 * with [addRelease]; a file is [size] bytes made from its name. The app reaches it when the system
 * property `focal.firmware.url` is [url].
 */
package standin.firmware

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class FirmwareIndexStandIn(private val host: String = "127.0.0.1", private val port: Int = 0) {
    private class Release(val release: String, val assistant: String, val file: String, val size: Int)
    private val releases = mutableListOf<Release>()
    private var server: HttpServer? = null
    val url get() = "http://$host:${server!!.address.port}/Headphones/"

    fun addRelease(release: String, assistant: String = "Google", size: Int = 4096) = apply {
        releases += Release(release, assistant, "fw_${assistant.lowercase()}_$release.bin", size)
    }

    private fun index() = releases.joinToString("", "<Firmware>", "</Firmware>") {
        "<App Release=\"${it.release}\"><VoiceAssistant va=\"${it.assistant}\"><Location>${it.file}</Location>" +
            "<Location_partial>${it.file}</Location_partial><RelDate>2024-01-01</RelDate><Readme>Release ${it.release}</Readme>" +
            "<MinPrev>0</MinPrev><MaxPrev>999999</MaxPrev><Forced>false</Forced></VoiceAssistant></App>"
    }

    fun start() = apply {
        server = HttpServer.create(InetSocketAddress(host, port), 0).apply {
            createContext("/Headphones/") { ex ->
                val name = ex.requestURI.path.substringAfterLast('/')
                val body = when {
                    name.startsWith("index_") && name.endsWith(".xml") -> index().toByteArray()
                    else -> releases.firstOrNull { it.file == name }?.let { r -> ByteArray(r.size) { i -> name[i % name.length].code.toByte() } }
                }
                ex.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
                body?.let { b -> ex.responseBody.use { it.write(b) } }
                ex.close()
            }
            start()
        }
        System.setProperty("focal.firmware.url", url)
    }

    fun stop() { server?.stop(0); System.clearProperty("focal.firmware.url") }
}
