/*
 * Sends playback commands as GET requests to port 15081 at a given IP address and skips blank or
 * non-IP input; responses are ignored and I/O failures are swallowed.
 */
package com.ralbenor.leolib.data

import java.io.IOException

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.internal.canParseAsIpAddress
import okhttp3.logging.HttpLoggingInterceptor

class LeoWidgetNetworking {

    fun playPreset(currentIp: String, ussi: String) {
        if (currentIp.isInvalidIP()) return

        // ussi becomes the path segment, so an ussi of "abc" gives the path /abc?cmd=play on port
        // 15081.
        baseRequest("http://$currentIp:15081/$ussi?cmd=play").executeRequest()
    }

    fun playPauseToggle(currentIp: String) {
        if (currentIp.isInvalidIP()) return

        baseRequest("http://$currentIp:15081/nowplaying?cmd=playpause").executeRequest()
    }

    fun next(currentIp: String) {
        if (currentIp.isInvalidIP()) return

        baseRequest("http://$currentIp:15081/nowplaying?cmd=next").executeRequest()
    }

    fun prev(currentIp: String) {
        if (currentIp.isInvalidIP()) return

        baseRequest("http://$currentIp:15081/nowplaying?cmd=prev").executeRequest()
    }

    /**
     * Hostnames are rejected, so only literal IP addresses pass.
     */
    private fun String.isInvalidIP(): Boolean = isBlank() || !canParseAsIpAddress()
    private fun Request.executeRequest() {
        try {
            // Runs synchronously and blocks the caller; the body is closed unread, and only
            // IOException is swallowed.
            okHttpClient.newCall(this).execute().close()
        } catch (_: IOException) {
            // no op
        }
    }
    private fun baseRequest(url: String): Request {
        return Request.Builder()
            .url(url)
            .get()
            .build()
    }

    companion object {
        /**
         * One client is shared by all instances, built on first use, and it logs full request and
         * response bodies.
         */
        private val okHttpClient: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY })
                .build()
        }
    }
}
