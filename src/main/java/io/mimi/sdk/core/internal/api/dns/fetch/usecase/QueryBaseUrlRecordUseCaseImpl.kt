/*
 * Turns the TXT records found under a DNS name into an ApiBaseUrlResult. The first record's value
 * is split into a URL and a TTL in seconds, then wrapped in BaseUrl. Any exception from the query
 * or from parsing becomes a Failure, so invoke never throws. No records, or a blank value, give
 * Undefined.
 */
package io.mimi.sdk.core.internal.api.dns.fetch.usecase

import io.mimi.sdk.core.internal.api.dns.BaseUrl
import io.mimi.sdk.core.internal.api.dns.fetch.query.DnsTxtQuerier
import io.mimi.sdk.core.internal.api.dns.fetch.query.DnsTxtRecord
import io.mimi.sdk.core.util.Log
import okhttp3.HttpUrl.Companion.toHttpUrl
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class QueryBaseUrlRecordUseCaseImpl(
    private val querier: DnsTxtQuerier,
) : QueryBaseUrlRecordUseCase {

    private val log by Log

    override fun invoke(dnsServer: String): ApiBaseUrlResult {
        try {
            log.v("Querying DNS TXT records from $dnsServer")
            val records = querier(dnsServer)

            log.v("Received DNS TXT records: $records")
            val result = parseRecords(records)

            log.v("Parsed DNS TXT records: $result")
            return result
        } catch (e: Exception) {
            log.v("Handling Exception: $e from $dnsServer")
            return ApiBaseUrlResult.Failure(e)
        }
    }

    /**
     * Extra records are ignored; only the first is parsed.
     */
    private fun parseRecords(records: List<DnsTxtRecord>): ApiBaseUrlResult {
        if (records.isEmpty()) {
            return ApiBaseUrlResult.Undefined
        }

        val record = records.first()
        return parseApiBaseUrlRecord(record)
    }

    private fun parseApiBaseUrlRecord(record: DnsTxtRecord): ApiBaseUrlResult {
        // Each TXT record should contain space-separated string that contains two parts:
        // 1. API base URL
        // 2. TTL in seconds

        if (record.value.isBlank()) {
            return ApiBaseUrlResult.Undefined
        }

        // Splitting on a single space means a one-part value throws on destructuring and lands in
        // the catch as Failure. Parts beyond the second are dropped, and a double space leaves a
        // blank TTL, which gives Undefined. For example, a URL followed by 3600 yields a
        // 3600-second TTL.
        return try {
            // Parse out the URL and TTL
            val (baseUrl, ttl) = record.value.split(' ')

            if (baseUrl.isBlank() || ttl.isBlank()) {
                return ApiBaseUrlResult.Undefined
            }

            val url = baseUrl.toHttpUrl()
            val ttlLong = ttl.toLong()

            // A negative TTL throws through require and is caught below, so it becomes a Failure
            // rather than Undefined.
            if (ttlLong < 0) {
                require(false) { "TTL must be non-negative" }
            }

            val ttlDuration = ttlLong.toDuration(DurationUnit.SECONDS)
            val baseUrlConfig = BaseUrl(url = url, ttl = ttlDuration)

            ApiBaseUrlResult.Defined(baseUrlConfig)
        } catch (e: Exception) {
            ApiBaseUrlResult.Failure(ApiBaseUrlParsingException("Failed to parse DNS TXT entry to URL", e))
        }
    }

    class ApiBaseUrlParsingException(message: String, cause: Throwable) : Exception(message, cause)
}
