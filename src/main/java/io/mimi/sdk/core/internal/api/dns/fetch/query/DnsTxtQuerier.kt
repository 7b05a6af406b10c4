/*
 * Contract for fetching the TXT records published under a DNS name.
 */
package io.mimi.sdk.core.internal.api.dns.fetch.query

internal fun interface DnsTxtQuerier {
    operator fun invoke(dnsName: String): List<DnsTxtRecord>
}
