package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.locale.CountryDetails
import com.prirador.domain.entities.locale.LocaleDetails
import kotlinx.coroutines.flow.Flow

/**
 * setCountry takes a country ussi. setCountryAndRegion takes a country ussi but the region by
 * name. getCountryDetails returns null when no details are found for the ussi.
 */
interface LocaleUseCases {
    /**
     * Returns details relating to the current locale.
     *
     * @return Locale details for the device.
     */
    fun getDetailsFlow(
        productId: ProductId,
    ): Flow<LocaleDetails>

    /**
     * Sets the device country to the given country.
     */
    suspend fun setCountry(
        productId: ProductId,
        ussi: String,
    )

    /**
     * Sets the device country and region to the value specified.
     */
    suspend fun setCountryAndRegion(
        productId: ProductId,
        countryUssi: String,
        regionName: String,
    )

    /**
     * Gets the details for a given country.
     *
     * @param productId The device to search against.
     * @param ussi The ussi country to look up.
     * @return Details of the country including available regions.
     */
    suspend fun getCountryDetails(
        productId: ProductId,
        ussi: String,
    ): CountryDetails?
}
