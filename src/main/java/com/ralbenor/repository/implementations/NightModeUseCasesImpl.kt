/*
 * Forwards night mode reads and writes to the product's NightModeManager, which is fetched from
 * the repository on each call; the details flow may emit null.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.nightmode.NightModeDetails
import com.prirador.domain.usecases.NightModeUseCases
import com.ralbenor.naimproduct.model.leolib.NightModeManager
import com.ralbenor.naimproductrepository.models.NaimProducts
import kotlinx.coroutines.flow.Flow

class NightModeUseCasesImpl(private val repo: NaimProducts) : NightModeUseCases {

    /**
     * Throws NullPointerException when the repository holds no night mode manager for the product
     * id.
     */
    private fun getManager(productId: ProductId): NightModeManager =
        repo.getLeoLibNightModeManager(productId)!!

    override fun getDetailsFlow(productId: ProductId): Flow<NightModeDetails?> =
        getManager(productId).detailsFlow

    override fun setActive(productId: ProductId, active: Boolean) {
        getManager(productId).setActive(active)
    }
}
