/*
 * Implements the locale manager over a leolib instance. The details flow maps leolib locale
 * updates to domain values. The suspend methods call the locale API directly in the caller's
 * coroutine, so they finish only when the API call does.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.locale.CountryDetails
import com.prirador.domain.entities.locale.LocaleDetails
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.naimproduct.model.leolib.LocaleManager
import kotlinx.coroutines.flow.Flow

class LocaleManagerImpl(
    private val leoInstance: LeoInstance
) : LocaleManager {

    override val detailsFlow: Flow<LocaleDetails> get() {
        return LocaleDetailsFlowMapped(leoInstance.localeDetails.flow)
    }

    override suspend fun getCountryDetails(ussi: String): CountryDetails {
        // A null body skips the mapping and falls through to the empty result below.
        leoInstance.localeAPI.country(ussi).body()?.let {
            return CountryDetails(
                name = it.name,
                isCommon = it.isCommon,
                regions = it.regions.map { region -> region.name }
            )
        }
        // If there is no body, this returns an empty name, false and no regions instead of
        // throwing.
        return CountryDetails("", false, listOf())
    }

    override suspend fun setCountry(ussi: String) {
        leoInstance.localeAPI.setCountry(ussi)
    }

    override suspend fun setCountryAndRegion(countryUssi: String, regionName: String) {
        leoInstance.localeAPI.setCountryAndRegion(countryUssi = countryUssi, region = regionName)
    }
}
