package com.ralbenor.qobuzsdk.network

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * A set of default headers added to any request being made. Consists of a client UserAgent and a default AppId.
 */
internal class HeaderInterceptor(private val userAgent: String) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
                .newBuilder()
                .addHeader("X-App-Id", APP_ID)
                .addHeader("User-Agent", userAgent)
                .build()
        return chain.proceed(request)
    }

    companion object {
        //Default Qobuz AppId for this component
        private const val APP_ID = "YOUR_QOBUZ_APP_ID"
    }
}
