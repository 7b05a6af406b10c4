/*
 * Builds a partner-specific DNS name by putting the hashed client id in front of the default
 * config domain, then hands the TXT lookup and parsing to the injected use case.
 */
package io.mimi.sdk.core.internal.api.dns.fetch

import io.mimi.sdk.core.internal.api.dns.fetch.usecase.ApiBaseUrlResult
import io.mimi.sdk.core.internal.api.dns.fetch.usecase.QueryBaseUrlRecordUseCase
import io.mimi.sdk.core.util.Algorithm
import io.mimi.sdk.core.util.toHashHexString

internal class PartnerOverrideApiBaseUrlQuerier(
    private val partnerClientId: String,
    private val defaultApiConfigDomain: String,
    private val querierUseCase: QueryBaseUrlRecordUseCase,
) : ApiBaseUrlQuerier {
    override fun invoke(): ApiBaseUrlResult = querierUseCase(createPartnerOverrideApiConfigDomain())

    // Partner override domain: <client-id-hash>.<default config domain>
    private fun createPartnerOverrideApiConfigDomain(): String {
        return "${partnerClientId.toPartnerOverrideHash()}.$defaultApiConfigDomain"
    }

    /**
     * The hash uses Algorithm.SHA1 through toHashHexString, so the same client id always gives the
     * same subdomain.
     */
    private fun String.toPartnerOverrideHash(): String {
        return toHashHexString(Algorithm.SHA1)
    }
}
