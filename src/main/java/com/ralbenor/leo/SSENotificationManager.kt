package com.ralbenor.leo

import android.os.Handler
import android.os.Looper
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.types.IpAddress
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * Listens to a Leo product's server-event stream (GET /notify, one JSON event a "data:" line, each
 * with the ussi it concerns) and hands every event, on the main thread, to the observers of that
 * ussi and to the observers of all events.
 */
class SSENotificationManager(
    private val productId: ProductId,
    @Volatile private var ipAddress: IpAddress,
    private val port: Int,
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
    private val logger: InAppLogger
) {
    private val observers = HashMap<String, MutableList<LeoRootObject.OnResult<JSONObject>>>()
    private val allObservers = ArrayList<LeoRootObject.OnResult<JSONObject>>()
    private val main = Handler(Looper.getMainLooper())
    @Volatile private var connection: Socket? = null
    private var job: Job? = null
    @Volatile private var paused = false

    /** Opens the stream; false if the product does not answer it. Events are then read in the scope. */
    fun startListening(): Boolean {
        val opened = try { open() } catch (e: IOException) {
            logger.log("SSE", productId, "Unable to open event stream at $ipAddress: $e")
            null
        } ?: return false
        listen(opened)
        return true
    }

    /** GET /notify over a plain socket (HTTP/1.0, so the stream is not chunked); null unless it answers 200. */
    private fun open(): BufferedReader? {
        val socket = Socket()
        try {
            socket.connect(InetSocketAddress(ipAddress.value, port), 5000)
            socket.getOutputStream().write("GET /notify HTTP/1.0\r\nHost: $ipAddress\r\nAccept: text/event-stream\r\n\r\n".toByteArray())
            val reader = BufferedReader(InputStreamReader(socket.getInputStream(), Charsets.UTF_8))
            if (reader.readLine()?.split(' ')?.getOrNull(1) != "200") { socket.close(); return null }
            while (!reader.readLine().isNullOrEmpty()) { /* headers */ }
            connection = socket
            return reader
        } catch (e: IOException) {
            socket.close()
            throw e
        }
    }

    private fun listen(first: BufferedReader?) {
        job = scope.launch(dispatcher) {
            var firstReader = first
            while (isActive && !paused) {
                try {
                    val reader = firstReader ?: open()
                    if (reader != null) reader.useLines { lines ->
                        val data = StringBuilder()
                        for (line in lines) {
                            if (!isActive || paused) break
                            if (line.startsWith("data:")) data.append(line.substring(5).trim())
                            else if (line.isEmpty() && data.isNotEmpty()) { dispatch(data.toString()); data.setLength(0) }
                        }
                    }
                } catch (e: IOException) {
                    logger.log("SSE", productId, "Event stream at $ipAddress lost: $e")
                }
                firstReader = null
                if (isActive && !paused) delay(5000)
            }
        }
    }

    private fun dispatch(data: String) {
        try { post(JSONObject(data)) } catch (e: JSONException) {
            logger.log("SSE", productId, "Unreadable event: $data")
        }
    }

    private fun post(event: JSONObject) {
        val targets = synchronized(observers) { allObservers + (observers[event.optString("ussi")] ?: emptyList()) }
        main.post { targets.forEach { it.result(event, null) } }
    }

    fun setObserver(observer: LeoRootObject.OnResult<JSONObject>) {
        synchronized(observers) { allObservers.add(observer) }
    }

    fun setObserver(ussi: String, observer: LeoRootObject.OnResult<JSONObject>) {
        synchronized(observers) { observers.getOrPut(ussi) { ArrayList() }.add(observer) }
    }

    fun removeObserver(ussi: String, observer: LeoRootObject.OnResult<JSONObject>) {
        synchronized(observers) { observers[ussi]?.remove(observer) }
    }

    /** Hands out an event for the object as if the product had sent it, so its observers refresh it. */
    fun addSimulatedSSEEvent(item: LeoRootObject, vararg extra: Any?) {
        post(JSONObject().put("ussi", item.ussi))
    }

    fun setIpAddress(ip: IpAddress) {
        ipAddress = ip
        connection?.close()
    }

    fun pause() {
        paused = true
        job?.cancel()
        connection?.close()
    }

    fun resume() {
        if (paused || job?.isActive != true) {
            paused = false
            listen(null)
        }
    }
}
