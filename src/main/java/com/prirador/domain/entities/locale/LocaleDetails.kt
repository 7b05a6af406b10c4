/*
 * Bundles a locale's language, country and region with a country count and a list of nested
 * Country entries.
 */
package com.prirador.domain.entities.locale

data class LocaleDetails(
    val language: String,
    val country: String,
    val region: String,
    val countriesCount: Int,
    val countries: List<Country>
) {
    data class Country(val name: String, val ussi: String, val isCommon: Boolean)
}
