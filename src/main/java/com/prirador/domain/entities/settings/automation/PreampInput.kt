/*
 * One preamp input; a default instance has an empty ussi, an empty displayName and a value of 2.
 */
package com.prirador.domain.entities.settings.automation

data class PreampInput(
    val ussi: String = "",
    val displayName: String = "",
    val value: Int = 2,
)
