/*
 * Resolves the API BaseUrl in two stages. The partner-override querier is asked first, and a
 * Defined result from it wins. Otherwise the default-domain querier decides, and a missing or
 * failed default result ends in NoApiBaseUrlException rather than a null.
 */
package io.mimi.sdk.core.internal.api.dns.fetch

import io.mimi.sdk.core.internal.api.dns.BaseUrl
import io.mimi.sdk.core.internal.api.dns.fetch.usecase.ApiBaseUrlResult
import io.mimi.sdk.core.util.Log

internal class MimiApiBaseUrlFetcher(
    private val partnerOverrideQuerier: ApiBaseUrlQuerier,
    private val defaultDomainQuerier: ApiBaseUrlQuerier
) :
    ApiBaseUrlFetcher {

    private val log by Log

    override fun invoke(): BaseUrl = (fetchPartnerOverrideIfExists()
        ?: fetchBaseUrlFromDefaultDnsDomain())
        .also { log.v("Returning BaseUrl: $it") }

    /**
     * A Failure here is handled like Undefined, so a broken override lookup falls back to the
     * default domain instead of stopping the fetch.
     */
    private fun fetchPartnerOverrideIfExists(): BaseUrl? = partnerOverrideQuerier()
        .also { log.v("Partner override result: $it") }
        .let { result ->
            when (result) {
                is ApiBaseUrlResult.Defined -> result.baseUrl
                is ApiBaseUrlResult.Failure -> null
                is ApiBaseUrlResult.Undefined -> null
            }
        }

    /**
     * This is the last resort with no fallback, so both non-Defined cases throw; the Failure case
     * passes its underlying error into the exception.
     */
    private fun fetchBaseUrlFromDefaultDnsDomain() =
        defaultDomainQuerier().also {
            log.v("Default domain result: $it")
        }.let { result ->
            when (result) {
                is ApiBaseUrlResult.Defined -> result.baseUrl
                is ApiBaseUrlResult.Failure -> throw NoApiBaseUrlException(
                    "Unable to fetch API Base URL: ${result.error.message}",
                    result.error,
                )
                is ApiBaseUrlResult.Undefined -> throw NoApiBaseUrlException("No API Base URL found in any configuration domain")
            }
        }
}
