/*
 * Streams locale details and, through suspending calls, fetches country details and sets the
 * country, or a country plus a region name, by ussi.
 */
package com.ralbenor.naimproduct.model.leolib

import com.prirador.domain.entities.locale.CountryDetails
import com.prirador.domain.entities.locale.LocaleDetails
import kotlinx.coroutines.flow.Flow

interface LocaleManager {
    val detailsFlow: Flow<LocaleDetails>

    suspend fun getCountryDetails(ussi: String): CountryDetails

    suspend fun setCountry(ussi: String)
    suspend fun setCountryAndRegion(countryUssi: String, regionName: String)
}
