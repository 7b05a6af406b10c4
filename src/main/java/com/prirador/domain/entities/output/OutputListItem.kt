/*
 * Holds one output entry: a display name and its ussi string.
 */
package com.prirador.domain.entities.output

data class OutputListItem(
    val name: String,
    val ussi: String
)
