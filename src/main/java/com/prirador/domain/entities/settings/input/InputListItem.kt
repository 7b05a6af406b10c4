/*
 * Plain value holder for one input list entry, alias optional.
 */
package com.prirador.domain.entities.settings.input

data class InputListItem(
    val ussi: String,
    val localizedName: String,
    val alias: String?
)
