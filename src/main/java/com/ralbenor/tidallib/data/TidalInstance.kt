/*
 * Builds the Retrofit TidalAPI over a customised OkHttp client that signs calls with the session
 * held by TidalAuthManager. A request passes the auth interceptor first, then hostSetting, then
 * basic logging. The auth interceptor reads authManager only when a request runs, so it works even
 * though authManager is created after it.
 */
package com.ralbenor.tidallib.data

import android.content.Context

import com.ralbenor.tidallib.data.adapters.TidalArtistAlbumFilterAdapter
import com.ralbenor.tidallib.data.adapters.TidalAudioModeAdapter
import com.ralbenor.tidallib.data.adapters.TidalAudioQualityAdapter
import com.ralbenor.tidallib.data.adapters.TidalDateAdapter
import com.ralbenor.tidallib.data.adapters.TidalSearchTypeAdapter
import com.ralbenor.tidallib.data.managers.TidalAuthManager
import com.ralbenor.tidallib.data.managers.TidalDataManager
import com.ralbenor.tidallib.data.repository.TidalAPI
import com.squareup.moshi.Moshi

import java.io.EOFException
import java.net.HttpURLConnection
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlinx.coroutines.runBlocking

import okhttp3.Cache
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import org.koin.java.KoinJavaComponent.inject

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

import timber.log.Timber

class TidalInstance(context: Context) {

    private val dataManager = TidalDataManager(context)

    /**
     * This interceptor is added before hostSetting, so it sees the original URL. The exact match
     * on the token endpoint therefore still holds when tidal.host redirects the call.
     */
    private val interceptor = Interceptor { chain ->
        try {
            // Token requests carry the client token instead of the session headers
            if (chain.request().url.toString() == "https://auth.tidal.com/v1/oauth2/token") {
                return@Interceptor chain.proceed(
                    chain.request().newBuilder().addHeader(
                        "X-Tidal-Token", TIDAL_TOKEN
                    ).build()
                )
            }

            // The session is read on every request, so a refreshed token applies to the next call
            // without rebuilding the client.
            val session = authManager.session
            // An empty country code leaves the URL unchanged. A code such as "US" is appended as
            // countryCode=US after any existing query.
            val url = if (session.countryCode.isEmpty()) {
                chain.request().url
            } else {
                chain.request().url.newBuilder()
                    .addQueryParameter("countryCode", session.countryCode).build()
            }

            val builder = chain.request().newBuilder()
                .addHeader("Authorization", "Bearer " + session.token)

            // The bearer header is always sent, even with an empty token, but the session id
            // header is sent only once one exists.
            if (session.sessionId.isNotEmpty()) {
                builder.addHeader("X-Tidal-SessionId", session.sessionId)
            }

            val request = builder.url(url).build()
            val response = chain.proceed(request)

            // Retry once after a successful token refresh, with the new token
            if (response.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                val tokenRefresh = runBlocking { authManager.refreshToken() }
                if (tokenRefresh.isSuccessful) {
                    // The first response is closed to release its connection before the second
                    // attempt on the same chain.
                    response.close()
                    // header() replaces the old Authorization value instead of adding a second
                    // one. The retried response is returned whatever its code, so a request
                    // retries at most once, and a failed refresh returns the original 401.
                    return@Interceptor chain.proceed(request.newBuilder().header("Authorization", "Bearer " + authManager.session.token).build())
                }
            }

            return@Interceptor response
        } catch (e: SocketException) {
            // Only these four exception types become the synthetic 502 response. Any other
            // exception still propagates to the caller.
            Timber.w(e)
            return@Interceptor baseErrorResponse(chain)
        } catch (e: SocketTimeoutException) {
            Timber.w(e)
            return@Interceptor baseErrorResponse(chain)
        } catch (e: EOFException) {
            Timber.w(e)
            return@Interceptor baseErrorResponse(chain)
        } catch (e: UnknownHostException) {
            Timber.w(e)
            return@Interceptor baseErrorResponse(chain)
        }
    }

    /**
     * The setting tidal.host (a system property such as http://127.0.0.1:15090) sends every
     * request, the api's and the sign-in's, to that host instead.
     */
    private val hostSetting = Interceptor { chain ->
        val host = System.getProperty("tidal.host")?.toHttpUrlOrNull() ?: return@Interceptor chain.proceed(chain.request())
        // Only the scheme, host and port change while the path and query stay. If the property is
        // unset or does not parse as an HTTP URL, requests pass through untouched.
        val url = chain.request().url.newBuilder().scheme(host.scheme).host(host.host).port(host.port).build()
        chain.proceed(chain.request().newBuilder().url(url).build())
    }

    /**
     * This is resolved from Koin when the client below is built during construction, so an
     * OkHttpClient definition must already be registered.
     */
    private val baseOkHttpClient : OkHttpClient by inject(OkHttpClient::class.java)

    private val moshi = Moshi.Builder()
        .add(TidalArtistAlbumFilterAdapter())
        .add(TidalSearchTypeAdapter())
        .add(TidalAudioQualityAdapter())
        .add(TidalAudioModeAdapter())
        .add(TidalDateAdapter())
        .build()

    /**
     * newBuilder keeps the base client's settings and interceptors and appends these after them.
     * The cache holds up to 4 × 1024 × 1024 = 4,194,304 bytes in context.cacheDir.
     */
    private val client = baseOkHttpClient.newBuilder()
        .cache(Cache(context.cacheDir, 4L * 1024 * 1024))
        .addInterceptor(interceptor)
        .addInterceptor(hostSetting)
        .addInterceptor(HttpLoggingInterceptor()
            .setLevel(HttpLoggingInterceptor.Level.BASIC))
        .build()

    private val retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(TIDAL_URL)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(client)
            .build()
    }

    val tidalAPI : TidalAPI by lazy { retrofit.create(TidalAPI::class.java) }
    /**
     * Passing tidalAPI forces the lazy Retrofit to be created here, using the client built above.
     */
    val authManager: TidalAuthManager = TidalAuthManager(tidalAPI, dataManager)

    companion object {
        private const val TIDAL_URL = "https://api.tidal.com/v1/"
        private const val TIDAL_TOKEN = "YOUR_TIDAL_TOKEN"
    }

    /**
     * Fabricates a 502 "Connection issues" response for the failed request, so Retrofit callers
     * receive an unsuccessful response instead of an exception.
     */
    private fun baseErrorResponse(chain: Interceptor.Chain) : Response {
        return Response.Builder()
            .request(chain.request())
            .protocol(Protocol.HTTP_2)
            .code(HttpURLConnection.HTTP_BAD_GATEWAY)
            .message("Connection issues")
            .body("Something went wrong".toResponseBody(null))
            .build()
    }
}
