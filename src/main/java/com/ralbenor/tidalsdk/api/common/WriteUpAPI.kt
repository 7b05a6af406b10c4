/*
 * Declares a text write-up with summary, source and last-updated string properties.
 */
package com.ralbenor.tidalsdk.api.common

interface WriteUpAPI {
    val text: String
    val summary: String
    val source: String
    val lastUpdated: String
}
