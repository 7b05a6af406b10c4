/*
 * Holds a country's display name, a common flag and its region names.
 */
package com.prirador.domain.entities.locale

data class CountryDetails(val name: String, val isCommon: Boolean, val regions: List<String>)
