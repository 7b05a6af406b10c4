/*
 * Enumerates failure kinds for API calls, each paired with a message string.
 */
package com.ralbenor.leolib.data

enum class ApiError(val message: String) {
    Generic(""),
    ParsingFailed("Failed to parse response"),
    Timeout(""),
    MaximumRetries(""),
    NotSupported("Endpoint not supported on product"),
    NoData("No data provided in the response"),
}
