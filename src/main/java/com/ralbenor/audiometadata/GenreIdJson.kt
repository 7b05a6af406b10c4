/*
 * Serializable record pairing a genre id's version and value with a numeric source.
 */
package com.ralbenor.audiometadata

import kotlinx.serialization.Serializable

@Serializable
data class GenreIdJson(
    val version: String,
    val value: String,
    val source: Int
)
