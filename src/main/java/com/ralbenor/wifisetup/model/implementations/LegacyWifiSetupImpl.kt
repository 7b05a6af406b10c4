/*
 * Sends a product name and the user's Wi‑Fi credentials to a product's setup web server as
 * form-encoded HTTP POSTs through a Volley queue. The two public suspend functions wrap
 * callback-based private helpers with suspendCoroutine, resuming once from whichever Volley
 * listener fires. Before encoding, the credential path reduces the scan capability string to a
 * short security label and appends that label to the SSID.
 */
package com.ralbenor.wifisetup.model.implementations

import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.ralbenor.types.Acknowledgement
import com.ralbenor.wifisetup.model.LegacyWifiSetup
import com.ralbenor.wifisetup.model.UserWifiCapabilities
import com.ralbenor.wifisetup.model.UserWifiSsid
import timber.log.Timber
import java.net.URLEncoder
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Holds no state besides the queue; each call builds a fresh request and only enqueues it, so
 * dispatch happens on the queue's own threads.
 */
internal class LegacyWifiSetupImpl(private val queue: RequestQueue) : LegacyWifiSetup {

    companion object {
        /**
         * The base address ends with a slash so the relative form paths below can be appended to
         * it directly.
         */
        private val MUSO_WIFI_IP = "http://${QB1_MUSO1_WIFISETUP_IP.value}/"
        private const val URL_SEND_NAME = "goform/formHandlerConfigureDMPName"
        private const val URL_SEND_WIFI_SETTINGS = "goform/formIos_HandlerConfigureWifi"
    }

    /**
     * Any Volley error becomes NameFailure.UNKNOWN carrying the error's localized message; the
     * response body of a successful POST is ignored.
     */
    override suspend fun setProductName(newName: String): Acknowledgement<LegacyWifiSetup.NameFailure> = suspendCoroutine {
        setProductName(newName) { e ->
            if (e != null) {
                Timber.e("Unable to set product name.")
                it.resume(Acknowledgement.Failure(LegacyWifiSetup.NameFailure.UNKNOWN, e.localizedMessage))
            } else {
                it.resume(Acknowledgement.Success)
            }
        }
    }

    /**
     * Resumes with Success whether or not the POST succeeded; an error is only logged as a
     * warning, so the caller receives the same result in both cases.
     */
    override suspend fun configureWireless(userWifiSsid: UserWifiSsid, userPassword: String, wifiCapabilities: UserWifiCapabilities): Acknowledgement<LegacyWifiSetup.ConfigureFailure> = suspendCoroutine {
        configureWirelessSettings(userWifiSsid.value, userPassword, wifiCapabilities.value) { e ->
            if (e != null) {
                Timber.w("Legacy Wifi Credentials Response: ${e.localizedMessage}")
            }
            it.resume(Acknowledgement.Success)
        }
    }

    private fun setProductName(newName: String, onComplete: (e: Exception?) -> Unit) {
        val url = MUSO_WIFI_IP + URL_SEND_NAME
        val success = Response.Listener<String> {
            onComplete(null)
        }
        val error = Response.ErrorListener { e ->
            Timber.e(e)
            onComplete(e)
        }
        // Content-Type is set through getHeaders because the body is built by hand in getBody
        // rather than from getParams.
        val stringRequest = object : StringRequest(Method.POST, url, success, error) {
            override fun getHeaders(): MutableMap<String, String> {
                val map = HashMap<String, String>()
                map["Content-Type"] = "application/x-www-form-urlencoded"
                return map
            }

            override fun getBody(): ByteArray {
                // Form-encoded body with the name URL-encoded
                return ("DMPName=${URLEncoder.encode(newName, "UTF-8")}").toByteArray()
            }
        }

        queue.add(stringRequest)
    }

    private fun configureWirelessSettings(userWifiSsid: String, userPassword: String, wifiCapabilities: String, onComplete: (e: Exception?) -> Unit) {
        // For example, capabilities "[WPA2-PSK-CCMP][ESS]" and SSID "Home" give the label
        // "WPA2+CCMP" and the combined string "Home(WPA2+CCMP)".
        val wifiSecurity = getScanResultSecurity(wifiCapabilities)
        val wifiSecurityString = "$userWifiSsid($wifiSecurity)"

        val url = MUSO_WIFI_IP + URL_SEND_WIFI_SETTINGS
        val success = Response.Listener<String> {
            onComplete(null)
        }
        val error = Response.ErrorListener { e ->
            Timber.e(e)
            onComplete(e)
        }
        val stringRequest = object : StringRequest(Method.POST, url, success, error) {
            override fun getHeaders(): MutableMap<String, String> {
                val map = HashMap<String, String>()
                map["Content-Type"] = "application/x-www-form-urlencoded"
                return map
            }

            // Each value is URL-encoded as UTF-8 so characters such as & or = in a password cannot
            // split or add form fields.
            override fun getBody(): ByteArray {
                val password = URLEncoder.encode(userPassword, "UTF-8")
                val ssid = URLEncoder.encode(wifiSecurityString, "UTF-8")
                val security = URLEncoder.encode(wifiSecurityString, "UTF-8")
                return ("Passphrase=$password&SSID=$ssid&Security=$security").toByteArray()
            }
        }

        queue.add(stringRequest)
    }

    /**
     * The order of checks matters because contains matches substrings: "WPA2-PSK-CCMP" must be
     * tested before "WPA2-PSK", or a CCMP network would get the plain WPA2 label. WEP wins over
     * any WPA entry, and null or unmatched strings give "NONE".
     */
    private fun getScanResultSecurity(encryptionType: String?): String {
        if (encryptionType == null) return "NONE"
        return when {
            encryptionType.contains("WEP") -> "WEP"
            encryptionType.contains("WPA2-PSK-CCMP") -> "WPA2+CCMP"
            encryptionType.contains("WPA2-PSK") -> "WPA2"
            encryptionType.contains("WPA-PSK-CCMP") -> "WPA+CCMP"
            encryptionType.contains("WPA-PSK") -> "WPA"
            else -> "NONE"
        }
    }
}
