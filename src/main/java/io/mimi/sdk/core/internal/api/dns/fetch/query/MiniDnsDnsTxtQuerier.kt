/*
 * Resolves TXT records through a MiniDNS DNSSEC resolver and maps each answer to a DnsTxtRecord.
 * Answers are returned only when the lookup succeeded and was DNSSEC authenticated. Anything else
 * throws DnsResolutionException, which QueryBaseUrlRecordUseCaseImpl turns into a Failure result.
 */
package io.mimi.sdk.core.internal.api.dns.fetch.query

import io.mimi.sdk.core.util.Log
import org.minidns.hla.DnssecResolverApi
import org.minidns.record.TXT

internal class MiniDnsDnsTxtQuerier(
    private val resolverApi: DnssecResolverApi,
) : DnsTxtQuerier {
    private val log by Log

    override fun invoke(dnsName: String): List<DnsTxtRecord> {
        log.d("MiniDnsDnsTxtQuerier invoked: dnsName=$dnsName")
        val result = resolverApi.resolve(dnsName, TXT::class.java)

        if (!result.wasSuccessful()) {
            val responseCode = result.responseCode
            log.d(
                "MiniDnsDnsTxtQuerier was not successful: dnsName=$dnsName, - Response code: $responseCode. " +
                    "Will throw DnsResolutionException to caller."
            )
            throw DnsResolutionException(
                "DNS resolution was not successful. " +
                    "DNS domain: $dnsName - Response code: $responseCode"
            )
        }

        // Successful but unauthenticated answers are rejected too, so an unsigned or unverifiable
        // zone never supplies a base URL.
        if (!result.isAuthenticData) {
            throw DnsResolutionException(
                "DNS response was not DNSSEC authenticated. " +
                    "DNS domain: $dnsName - Unverified reasons: ${result.unverifiedReasons}"
            )
        }

        // Answer order is kept, and the use case parses only the first record.
        val list = result.answers.map(TXT::toModel).also { list ->
            log.d("MiniDnsDnsTxtQuerier returning: dnsName=$dnsName, - result=$list")
        }
        return list
    }

    class DnsResolutionException(
        message: String
    ) : Exception(message)
}

private fun TXT.toModel(): DnsTxtRecord {
    return DnsTxtRecord(
        text
    )
}
