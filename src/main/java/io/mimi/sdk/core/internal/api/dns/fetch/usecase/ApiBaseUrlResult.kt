/*
 * Outcome of one base URL lookup: a parsed BaseUrl, the error that stopped it, or no record.
 */
package io.mimi.sdk.core.internal.api.dns.fetch.usecase

import io.mimi.sdk.core.internal.api.dns.BaseUrl

internal sealed class ApiBaseUrlResult {
    data class Defined(val baseUrl: BaseUrl) : ApiBaseUrlResult()
    data class Failure(val error: Throwable) : ApiBaseUrlResult()
    object Undefined : ApiBaseUrlResult()
}
