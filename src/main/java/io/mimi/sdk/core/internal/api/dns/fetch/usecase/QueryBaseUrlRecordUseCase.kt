/*
 * Contract mapping the name passed as dnsServer to an ApiBaseUrlResult.
 */
package io.mimi.sdk.core.internal.api.dns.fetch.usecase

internal fun interface QueryBaseUrlRecordUseCase{
    operator fun invoke(dnsServer: String): ApiBaseUrlResult
}
