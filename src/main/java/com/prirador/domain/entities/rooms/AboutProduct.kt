/*
 * Holds a product's tags and image, both defaulting to empty values.
 */
package com.prirador.domain.entities.rooms

data class AboutProduct(
    val tags: List<String> = emptyList(),
    val image: String = "",
)
