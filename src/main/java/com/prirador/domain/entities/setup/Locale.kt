/*
 * Contract for a locale: its country code, its name and a priority flag.
 */
package com.prirador.domain.entities.setup

interface Locale {
    val countryCode: String
    val name: String
    val isPrioritised: Boolean
}
