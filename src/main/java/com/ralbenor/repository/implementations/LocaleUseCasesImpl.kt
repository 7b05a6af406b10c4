/*
 * Passes locale reads and country changes for a product to its leolib locale manager, which holds
 * the state. These methods add no caching or checks of their own, and ussi strings and region
 * names pass through unchanged.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.locale.CountryDetails
import com.prirador.domain.entities.locale.LocaleDetails
import com.prirador.domain.usecases.LocaleUseCases
import com.ralbenor.naimproduct.model.leolib.LocaleManager
import com.ralbenor.naimproductrepository.models.NaimProducts

import kotlinx.coroutines.flow.Flow

class LocaleUseCasesImpl(private val repo: NaimProducts) : LocaleUseCases {

    /**
     * The !! throws NullPointerException for a product without a locale manager, and every method
     * here goes through it, the suspend ones included.
     */
    private fun getLocaleManager(productId: ProductId): LocaleManager = repo.getLeoLibLocaleManager(productId)!!

    override fun getDetailsFlow(productId: ProductId): Flow<LocaleDetails> {
        return getLocaleManager(productId).detailsFlow
    }

    override suspend fun getCountryDetails(productId: ProductId, ussi: String): CountryDetails {
        return getLocaleManager(productId).getCountryDetails(ussi)
    }

    override suspend fun setCountry(productId: ProductId, ussi: String) {
        getLocaleManager(productId).setCountry(ussi)
    }

    override suspend fun setCountryAndRegion(productId: ProductId, countryUssi: String, regionName: String) {
        getLocaleManager(productId).setCountryAndRegion(countryUssi, regionName)
    }
}
