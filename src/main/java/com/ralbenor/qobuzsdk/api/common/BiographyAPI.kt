/*
 * Artist biography holding an optional full text and a shorter summary.
 */
package com.ralbenor.qobuzsdk.api.common

interface BiographyAPI {
    val content: String?
    val summary: String?
}
