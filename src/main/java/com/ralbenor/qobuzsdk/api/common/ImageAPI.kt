/*
 * Set of optional image strings, one for each size variant plus a back image.
 */
package com.ralbenor.qobuzsdk.api.common

interface ImageAPI {
    val small: String?
    val thumbnail: String?
    val large: String?
    val back: String?
    val medium: String?
    val mega: String?
    val extralarge: String?
}
