/*
 * Builds a Picasso instance that downloads through an OkHttp client with 15-second connect, read
 * and write timeouts, an optional disk cache and a User-Agent header on every request. The
 * caller's memory cache is attached, failed loads are logged, and the result is installed as the
 * process-wide Picasso singleton.
 */
package com.common.ralbenor

import android.content.Context
import com.ralbenor.util.Log
import com.squareup.picasso.Cache
import com.squareup.picasso.LruCache
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import okhttp3.Interceptor
import timber.log.Timber

/**
 * Convenience method for supplying the custom configuration
 * for picasso, adding the default headers for
 * any http images.
 */
fun setupCustomPicasso(context: Context, cache: Cache, diskCache: okhttp3.Cache?) {
    val okHttpClient: okhttp3.OkHttpClient = okhttp3.OkHttpClient.Builder()
        .connectTimeout(
            15L,
            java.util.concurrent.TimeUnit.SECONDS
        )
        .readTimeout(15L, java.util.concurrent.TimeUnit.SECONDS)
        .writeTimeout(15L, java.util.concurrent.TimeUnit.SECONDS)
        .cache(diskCache)
        .addInterceptor(Interceptor { chain: Interceptor.Chain ->
            val request = chain.request()
            // Each request is rebuilt with the header, so defaultUserAgent is called once per
            // request.
            chain.proceed(
                request.newBuilder()
                    .addHeader("User-Agent", defaultUserAgent(context))
                    .build()
            )
        })
        .build()
    val builder = Picasso.Builder(context)
    builder.downloader(OkHttp3Downloader(okHttpClient))
    // Load failures are only logged at verbose level
    builder.listener { picasso: Picasso?, uri: android.net.Uri?, exception: Exception? ->
        if (uri != null && exception != null) {
            Timber.v("%s %s", uri.toString(), exception.localizedMessage)
        }
    }
    builder.memoryCache(cache)
    val picasso = builder.build()
    try {
        // Only the first install succeeds; a later call throws, which is caught and logged, so the
        // earlier instance stays in use.
        Picasso.setSingletonInstance(picasso)
    } catch (e: Throwable) {
        Log.e(
            "initialiseCustomPicasso",
            "You can only set the Picasso singleton once so this probably means its been called more than once. " +
                e.localizedMessage
        )
    }
}

fun setupCustomPicasso(context: Context) {
    // Uses Picasso's LruCache sized from the context and passes no disk cache, so OkHttp caches
    // nothing on disk.
    setupCustomPicasso(context, LruCache(context), null)
}
