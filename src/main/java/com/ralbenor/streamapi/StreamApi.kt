/*
 * Wraps two HTTP GET calls to a device at a given IP address as suspend functions, using Volley
 * for transport and Moshi for parsing. Each public suspend function suspends with suspendCoroutine
 * and calls a private callback-based method. That method adds one request to the shared queue, and
 * the callback resumes the coroutine with the outcome. The name lookup parses a JSON array into
 * DeviceName objects through lazily built Moshi members. The network call sends a JSON profile as
 * a percent-encoded query value and reports only success or the error.
 */
package com.ralbenor.streamapi

import android.net.Uri
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.StringRequest
import com.ralbenor.types.IpAddress
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

internal class StreamApi(private val queue: RequestQueue) {

    /**
     * On success the pair holds the name and a null error; on any failure the name is null and the
     * error is set.
     */
    suspend fun getProductName(targetIp: IpAddress): Pair<String?, Throwable?> {
        return suspendCoroutine { cont ->
            getProductName(targetIp, object : NameCallback {
                override fun onComplete(name: String?, error: Throwable?) {
                    if (error != null) {
                        Timber.e("Unable to get product name.")
                    }
                    cont.resume(Pair(name, error))
                }
            })
        }
    }

    private fun getProductName(ipAddress: IpAddress, onComplete: NameCallback) {
        val getProductName = "http://${ipAddress.value}/api/getData?path=settings:/deviceName&value={true}&roles=value"
        val request = JsonArrayRequest(Request.Method.GET, getProductName, null, {
            // The JSONArray is serialized back to text for Moshi. Any parse exception is caught
            // and turned into null, so it is reported the same way as an empty array.
            val name = try {
                adapter.fromJson(it.toString())
            } catch (e: Exception) {
                null
            }
            if (!name.isNullOrEmpty()) {
                // Only the first element is used; any further elements are ignored.
                onComplete.onComplete(name.first().string_, null)
            } else {
                onComplete.onComplete(null, JSONException("Unparsable JSON$it"))
            }
        }) {
            // This trailing lambda is the Volley error listener, so network and HTTP errors arrive
            // here with a non-null error.
            onComplete.onComplete(null, it)
        }

        queue.add(request)
    }

    suspend fun connectToNetwork(
        targetIp: IpAddress,
        userSsid: String,
        userPassword: String,
        encryption: String
    ): Throwable? {
        return suspendCoroutine { cont ->
            connectToWirelessNetwork(
                targetIp,
                userSsid,
                userPassword,
                encryption,
                object : CompletedCallback {
                    override fun onComplete(error: Throwable?) {
                        if (error != null) {
                            Timber.e("Unable to connect to Product in Wifi Setup mode")
                        }
                        cont.resume(error)
                    }
                })
        }
    }

    private fun connectToWirelessNetwork(
        ipAddress: IpAddress,
        ssid: String,
        password: String,
        encryption: String,
        onComplete: CompletedCallback
    ) {
        // Backslashes must be escaped before quotes. Otherwise the backslash added for a quote
        // would be doubled, so a"b must become a\"b and not a\\"b.
        val tempSsid = ssid
            .replace("\\", "\\\\")
            .replace("\"", "\\\"")

        val tempKey = password
            .replace("\\", "\\\\")
            .replace("\"", "\\\"")

        // The JSONObject constructor parses the inner text and throws JSONException synchronously
        // if it is malformed. The result is then wrapped as {"networkProfile":{...}}, and the
        // whole string is percent-encoded so it stays one query value.
        val setNetworkSettings = Uri.encode(
            "{\"networkProfile\":".plus(
                JSONObject(
                    """{"wireless":{"dhcp":true,"connected":true,"ssid":"$tempSsid","encryption":"$encryption","key":"$tempKey"}}"""
                )
            )
                .plus("}")
        )

        val setNetwork =
            "http://${ipAddress.value}/api/setData?path=network:setNetworkProfile&value=$setNetworkSettings&roles=activate"

        // Any successful response counts as success; the body is not inspected.
        val request = StringRequest(Request.Method.GET, setNetwork,
            Response.Listener {
                onComplete.onComplete(null)
            }, Response.ErrorListener {
                onComplete.onComplete(it)
            })

        queue.add(request)
    }

    /**
     * The property names match the JSON keys, and the generated adapter reads and writes exactly
     * these two fields.
     */
    @JsonClass(generateAdapter = true)
    data class DeviceName(val type: String, val string_: String)

    interface NameCallback {
        fun onComplete(name: String?, error: Throwable?)
    }

    interface CompletedCallback {
        fun onComplete(error: Throwable?)
    }

    /**
     * These three lazy members are created on the first successful name response and reused for
     * later ones.
     */
    private val moshi: Moshi by lazy {
        Moshi.Builder().build()
    }

    private val listType: ParameterizedType by lazy { Types.newParameterizedType(List::class.java, DeviceName::class.java) }

    private val adapter: JsonAdapter<List<DeviceName>> by lazy { moshi.adapter(listType) }
}
