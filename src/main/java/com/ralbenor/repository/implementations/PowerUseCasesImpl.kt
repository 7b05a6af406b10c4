/*
 * Maps power use cases onto the PowerManager that NaimProducts gives for a product, fetched anew
 * on every call and never cached.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.power.PowerDetails
import com.prirador.domain.entities.power.PowerState
import com.prirador.domain.usecases.PowerUseCases
import com.ralbenor.naimproduct.model.leolib.PowerManager
import com.ralbenor.naimproductrepository.models.NaimProducts
import kotlinx.coroutines.flow.Flow

internal class PowerUseCasesImpl(private val repo: NaimProducts) : PowerUseCases {

    /**
     * The !! throws NullPointerException when NaimProducts has no power manager for the id, so
     * every method below requires a known product.
     */
    private fun getPowerManager(productId: ProductId): PowerManager =
        repo.getLeoLibPowerManager(productId)!!

    override fun getDetailsFlow(productId: ProductId): Flow<PowerDetails> =
        getPowerManager(productId).detailsFlow

    /**
     * Standby is setPowerState with PowerState.Lona, so both requests take one path to the power
     * manager.
     */
    override fun standby(productId: ProductId) =
        setPowerState(productId, PowerState.Lona)

    override fun setPowerState(productId: ProductId, state: PowerState) =
        getPowerManager(productId).setPowerState(state)

    override fun setServerMode(productId: ProductId, enabled: Boolean) =
        getPowerManager(productId).setServerMode(enabled)

    override fun setStandbyTimeout(productId: ProductId, minutes: Int) =
        getPowerManager(productId).setStandbyTimeout(minutes)
}
