package com.ralbenor.qobuzsdk.utilities

import android.util.Log
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.ralbenor.qobuzsdk.network.HeaderInterceptor
import com.ralbenor.qobuzsdk.network.QobuzService
import com.squareup.moshi.Moshi
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Factory object for creating Qobuz Retrofit client.
 */
object QobuzServiceFactory {
    private const val API_VERSION = "0.2"
    // The system property "qobuz.base.url" points the client at another server (a test stand-in).
    private val BASE_URL: HttpUrl = (System.getProperty("qobuz.base.url")
        ?: String.format("https://www.qobuz.com/api.json/%s/", API_VERSION)).toHttpUrlOrNull()!!

    /**
     * Creates a Qobuz service instance for API calls to QOBUZ.
     * Uses Okhttp for the HTTP calls and Moshi for JSON to Object mapping.
     *
     * @param userAgent HTTP header field required by the QOBUZ API
     * @param baseUrl Qobuz API base URL
     */
    internal fun createService(userAgent: String, baseUrl: HttpUrl = BASE_URL): Lazy<QobuzService> = lazy {
        // Retrofit and OkHttp are only built the first time the Lazy value is read, not when
        // createService is called.
        createRetrofit(baseUrl, userAgent).create(QobuzService::class.java)
    }

    /**
     * Create a Retrofit object that uses Okhttp for http calls and Moshi for json object mapping
     *
     * @param baseUrl Qobuz API base URL
     */
    private fun createRetrofit(baseUrl: HttpUrl, userAgent: String) : Retrofit {
        val logging = HttpLoggingInterceptor { message -> Log.d("QobuzAPI - " + baseUrl.host, message) }
        // With NONE nothing is logged. Raising the level prints traffic tagged with the host.
        logging.level = HttpLoggingInterceptor.Level.NONE

        // Interceptors run in the order they are added, so the logger sees the request after
        // HeaderInterceptor has changed it.
        val okHttpClient = OkHttpClient.Builder().addInterceptor(HeaderInterceptor(userAgent)).addInterceptor(logging)
            .build()

        // Moshi tries the earlier entry first, so SecondsSinceEpoch values get
        // SecondsSinceEpochAdapter and are never wrapped by NullableExceptionAdapterFactory.
        val moshi = Moshi.Builder().add(SecondsSinceEpochAdapter())
            .add(NullableExceptionAdapterFactory()).build()

        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(CoroutineCallAdapterFactory.invoke())
            .client(okHttpClient)
            .build()
    }
}
