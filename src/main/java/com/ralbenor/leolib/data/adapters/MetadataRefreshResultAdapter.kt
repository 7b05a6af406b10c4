/*
 * Moshi decodes the signed result code of a metadata refresh into MetadataRefreshResult and
 * encodes a result back as its value field.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.MetadataRefreshResult
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class MetadataRefreshResultAdapter {
    @FromJson
    fun fromJson(value: Int?): MetadataRefreshResult {
        // Error codes are negative and grouped by hundreds: -1xx session, -2xx lookup, -3xx
        // service and -4xx general. Any other code, including 0, -401, any positive value and
        // null, decodes to Ok, so an unrecognised code reads as success.
        return when (value) {
            -100 -> MetadataRefreshResult.SessionEmpty
            -101 -> MetadataRefreshResult.SessionInterrupted
            -102 -> MetadataRefreshResult.SessionCancelled
            -103 -> MetadataRefreshResult.SessionAborted
            -200 -> MetadataRefreshResult.LookupInsufficientInformation
            -201 -> MetadataRefreshResult.LookupNoSuchContent
            -202 -> MetadataRefreshResult.LookupNoMetaFound
            -203 -> MetadataRefreshResult.LookupNoMetaMatched
            -204 -> MetadataRefreshResult.LookupIncorrectRequest
            -205 -> MetadataRefreshResult.LookupNoNewMeta
            -300 -> MetadataRefreshResult.ServiceNotDefined
            -301 -> MetadataRefreshResult.ServiceError
            -302 -> MetadataRefreshResult.ServiceAuthenticationError
            -303 -> MetadataRefreshResult.ServiceConnectionError
            -304 -> MetadataRefreshResult.ServiceRequestError
            -305 -> MetadataRefreshResult.ServiceTimeoutError
            -400 -> MetadataRefreshResult.UnknownError
            -402 -> MetadataRefreshResult.CannotSchedule
            -403 -> MetadataRefreshResult.Busy
            -404 -> MetadataRefreshResult.NoActiveLookup
            else -> MetadataRefreshResult.Ok
        }
    }

    @ToJson
    fun toJson(value: MetadataRefreshResult): Int {
        return value.value
    }
}
