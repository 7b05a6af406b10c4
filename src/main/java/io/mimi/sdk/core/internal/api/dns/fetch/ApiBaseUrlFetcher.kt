/*
 * Single-method contract that produces the BaseUrl the API client should use.
 */
package io.mimi.sdk.core.internal.api.dns.fetch

import io.mimi.sdk.core.internal.api.dns.BaseUrl

internal fun interface ApiBaseUrlFetcher {
    operator fun invoke(): BaseUrl
}
