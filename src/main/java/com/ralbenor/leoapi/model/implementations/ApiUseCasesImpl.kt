/*
 * Asks a device at a given IP address for its "api" resource through the injected RequestStrategy
 * and decodes the reply into ApiEndpoint with the shared Moshi instance. The support list in that
 * reply is reduced to a lowest and a highest Version, which are wrapped as an Api. Transport or
 * decoding failures from the strategy are returned as they are, and a reply with no usable support
 * entries becomes an INVALID_RESPONSE failure.
 */
package com.ralbenor.leoapi.model.implementations

import com.ralbenor.leoapi.domain.LeoError
import com.ralbenor.leoapi.domain.Response
import com.ralbenor.leoapi.domain.entities.Api
import com.ralbenor.leoapi.domain.usecases.ApiUseCases
import com.ralbenor.leoapi.model.FailureImpl
import com.ralbenor.leoapi.model.api.ApiEndpoint
import com.ralbenor.leoapi.model.network.RequestStrategy
import com.ralbenor.leoapi.model.network.getMoshi
import com.ralbenor.types.IpAddress
import com.ralbenor.versioncompare.Version
import com.squareup.moshi.JsonAdapter

internal class ApiUseCasesImpl(private val httpClient: RequestStrategy) : ApiUseCases {

    override suspend fun get(ipAddress: IpAddress): Response<Api> {
        // The adapter is looked up from the shared getMoshi instance on every call, not held in a
        // field.
        val apiAdapter: JsonAdapter<ApiEndpoint> = getMoshi.adapter(ApiEndpoint::class.java)

        when (val result = httpClient.getRequest(ipAddress, "api", apiAdapter)) {
            is Response.Result -> {
                // The list is not sorted, so its first entry is taken as the low bound and its
                // last as the high bound. A one-entry list gives the same version for both, and a
                // null or empty list gives null for both.
                val supportLow = result.content.support?.firstOrNull()
                val supportHigh = result.content.support?.lastOrNull()

                if (supportLow == null || supportHigh == null) {
                    return Response.Failed(FailureImpl(LeoError.INVALID_RESPONSE, "Invalid support values."))
                }

                val api = ApiImpl(
                    Version(supportLow.version),
                    Version(supportHigh.version)
                )
                return Response.Result(api)
            }
            is Response.Failed -> {
                // The failure object is carried over unchanged inside a new Failed, which gives it
                // the method's Response<Api> return type.
                return Response.Failed(result.failure)
            }
        }
    }

    /**
     * Private implementation of Api; callers only see the interface's lowVersion and highVersion.
     */
    private class ApiImpl(
        val lowVersionImpl: Version,
        val highVersionImpl: Version
    ) : Api {
        override val lowVersion: Version = lowVersionImpl
        override val highVersion: Version = highVersionImpl
    }
}
