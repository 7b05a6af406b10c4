/*
 * Queries a device over plain HTTP on port 15081 and turns each JSON reply into a model wrapped in
 * a Result, and can also send a power-on request. Each public method builds a Request with a
 * private helper and hands it, with the target class, to executeCall. executeCall runs the call
 * synchronously, which blocks the calling thread, and parses the body with the shared Moshi
 * instance and its custom adapters. It reports failures as Result.failure instead of throwing
 * them. The OkHttp client and Moshi live in the companion, so every instance shares them.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.adapters.BooleanAdapter
import com.ralbenor.leolib.data.adapters.ModelAdapter
import com.ralbenor.leolib.data.adapters.PowerModeAdapter
import com.ralbenor.leolib.data.adapters.PowerStateAdapter
import com.ralbenor.leolib.data.adapters.SoakAdapter
import com.ralbenor.leolib.data.adapters.UsageModeAdapter
import com.ralbenor.leolib.data.adapters.UsageStateAdapter
import com.ralbenor.leolib.data.model.LeoApi
import com.ralbenor.leolib.data.model.Power
import com.ralbenor.leolib.data.model.favourites.Favourites
import com.ralbenor.leolib.data.model.system.LeoSystem
import com.ralbenor.leolib.data.model.system.Usage
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

class LeoDiscoveryNetworking {

    /**
     * The request is built before executeCall's try block, so an ipAddress that yields an invalid
     * URL makes this method throw IllegalArgumentException instead of returning a failure.
     */
    fun apiDetails(ipAddress: String): Result<LeoApi> {
        return executeCall(apiRequest(ipAddress), LeoApi::class.java)
    }

    fun systemDetails(ipAddress: String): Result<LeoSystem> {
        return executeCall(systemRequest(ipAddress), LeoSystem::class.java)
    }

    fun systemUsageDetails(ipAddress: String): Result<Usage> {
        return executeCall(systemUsageRequest(ipAddress), Usage::class.java)
    }

    fun powerDetails(ipAddress: String): Result<Power> {
        return executeCall(powerRequest(ipAddress), Power::class.java)
    }

    fun powerDeviceOn(ipAddress: String): Result<Unit> {
        return try {
            // use closes the response whatever branch runs; the body is never read, so only the
            // status code decides the result.
            okHttpClient.newCall(powerOn(ipAddress)).execute().use { response ->
                if (response.isSuccessful) {
                    Result.success(Unit)
                } else {
                    Result.failure(LeoHydratorException("Not a Leo product"))
                }
            }
        } catch (error: Exception) {
            Timber.e("LeoDiscoveryNetworking Failed: $error")
            Result.failure(error)
        }
    }

    fun topFifteenPresetDetails(ipAddress: String): Result<Favourites> {
        return executeCall(topFifteenPresetsRequest(ipAddress), Favourites::class.java)
    }

    private fun apiRequest(ipAddress: String): Request {
        return Request.Builder()
            .get()
            .url("http://$ipAddress:15081/api")
            .build()
    }

    private fun powerRequest(ipAddress: String): Request {
        return Request.Builder()
            .get()
            .url("http://$ipAddress:15081/power")
            .build()
    }

    private fun powerOn(ipAddress: String): Request {
        return Request.Builder()
            .put("".toRequestBody(null))
            .url("http://$ipAddress:15081/power?system=on")
            .build()
    }

    private fun systemRequest(ipAddress: String): Request {
        return Request.Builder()
            .get()
            .url("http://$ipAddress:15081/system")
            .build()
    }

    private fun systemUsageRequest(ipAddress: String): Request {
        return Request.Builder()
            .get()
            .url("http://$ipAddress:15081/system/usage")
            .build()
    }

    private fun topFifteenPresetsRequest(ipAddress: String): Request {
        return Request.Builder()
            .get()
            .url("http://$ipAddress:15081/favourites?presetsOnly=1&limit=15&offset=0")
            .build()
    }

    private fun <T> executeCall(request: Request, resultType: Class<T>): Result<T> {
        try {
            okHttpClient.newCall(request).execute().use { response ->
            if (response.isSuccessful) {
                // string() reads the whole body into memory; a missing body becomes a
                // LeoHydratorException and so a failure.
                val string = response.body?.string() ?: throw
                    LeoHydratorException("Unable to retrieve from response")
                // Only the exact text "{}" is caught here, so "{ }" with a space would go on to
                // Moshi.
                if (string == "{}") {
                    throw LeoHydratorException("Unable to parse")
                }
                // fromJson returns null for a JSON null literal, which is also reported as "Unable
                // to parse"; malformed or mismatched JSON throws instead and lands in the catch.
                val data = moshi.adapter(resultType).fromJson(string)
                return if (data != null) {
                    Result.success(data)
                } else {
                    throw LeoHydratorException("Unable to parse")
                }
            } else {
                // Any non-2xx status, such as 404 or 500, is reported as "Not a Leo product".
                throw LeoHydratorException("Not a Leo product")
            }
            }
        } catch (error: Exception) {
            if (error is LeoHydratorException ||
                error is IOException ||
                error is IllegalStateException ||
                error is JsonDataException
            ) {
                Timber.e("LeoDiscoveryNetworking Failed: $error")
                return Result.failure(error)
            }
            // Other exception types are returned as failures as well, only without a log line.
            return Result.failure(error)
        }
    }

    companion object {
        /**
         * by lazy is synchronized by default, so concurrent first calls still build a single
         * client.
         */
        private val okHttpClient: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .addInterceptor(
                    HttpLoggingInterceptor().apply {
                        // BODY level logs full request and response headers and bodies for every
                        // call.
                        level = HttpLoggingInterceptor.Level.BODY
                    })
                .build()
        }

        private val moshi: Moshi by lazy {
            Moshi.Builder()
                .add(BooleanAdapter())
                .add(ModelAdapter())
                .add(SoakAdapter())
                .add(UsageModeAdapter())
                .add(UsageStateAdapter())
                .add(PowerModeAdapter())
                .add(PowerStateAdapter())
                .build()
        }

        private const val TAG = "LeoDiscoveryNetworking"

    }
}
