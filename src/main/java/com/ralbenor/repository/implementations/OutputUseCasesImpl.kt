/*
 * Maps the output use cases onto the product's OutputManager, which is fetched from the repository
 * each time, and passes flows and settings straight through. The only state is one rate limiter,
 * and it sits in front of max volume writes alone; every other setter reaches the manager at once.
 * Per-output calls take a ussi string alongside the product id, while loudness, room position, DSD
 * mode and Diva side calls take none.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.output.Connections
import com.prirador.domain.entities.output.DsdMode
import com.prirador.domain.entities.output.LoudnessCurve
import com.prirador.domain.entities.output.OutputDetails
import com.prirador.domain.entities.output.OutputsDetails
import com.prirador.domain.entities.output.RoomPosition
import com.prirador.domain.entities.settings.outputs.DivaSide
import com.prirador.domain.usecases.OutputUseCases
import com.ralbenor.naimproduct.model.leolib.OutputManager
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.util.RateLimiter
import kotlinx.coroutines.flow.Flow

class OutputUseCasesImpl(private val repo: NaimProducts) :
    OutputUseCases {

    // Throttles max volume updates sent to the product
    private val maxVolumeRateLimiter = RateLimiter(150L, true)

    /**
     * Throws NullPointerException when no output manager exists for the product id.
     */
    private fun getOutputManager(productId: ProductId): OutputManager {
        return repo.getLeoLibOutputManager(productId)!!
    }

    override fun getOutputsDetailsFlow(productId: ProductId): Flow<OutputsDetails> {
        return getOutputManager(productId).outputsFlow
    }

    override fun getAnalogueOutputDetailsFlow(productId: ProductId): Flow<OutputDetails.Analogue?> {
        return getOutputManager(productId).analogueOutputDetailsFlow
    }

    override fun getDigitalOutputDetailsFlow(productId: ProductId): Flow<OutputDetails.Digital?> {
        return getOutputManager(productId).digitalOutputDetailsFlow
    }

    override fun getHeadphoneOutputDetailsFlow(productId: ProductId): Flow<OutputDetails.Headphone?> {
        return getOutputManager(productId).headphoneOutputDetailsFlow
    }

    override fun getPowerAmpOutputDetailsFlow(productId: ProductId): Flow<OutputDetails.PowerAmp?> {
        return getOutputManager(productId).powerAmpOutputDetailsFlow
    }

    override fun getPreAmpOutputDetailsFlow(productId: ProductId): Flow<OutputDetails.Preamp?> {
        return getOutputManager(productId).preAmpOutputDetailsFlow
    }

    override fun setLoudness(productId: ProductId, loudnessCurve: LoudnessCurve) {
        getOutputManager(productId).setLoudness(loudnessCurve)
    }

    override fun setLoudnessEnabled(productId: ProductId, enabled: Boolean) {
        getOutputManager(productId).setLoudnessEnabled(enabled)
    }

    /**
     * The manager call is wrapped in a lambda passed to the limiter's send. The limiter therefore
     * decides whether and when it runs, and the product lookup happens only when the lambda runs.
     */
    override suspend fun setMaxVolume(productId: ProductId, ussi: String, maxVolume: Int) {
        maxVolumeRateLimiter.send {
            getOutputManager(productId).setMaxVolume(ussi, maxVolume)
        }
    }

    override fun setRoomPosition(productId: ProductId, roomPosition: RoomPosition) {
        getOutputManager(productId).setRoomPosition(roomPosition)
    }

    override fun setEnabled(productId: ProductId, ussi: String, enabled: Boolean) {
        getOutputManager(productId).setEnabled(ussi, enabled)
    }

    override fun setConnections(productId: ProductId, ussi: String, connections: Connections) {
        getOutputManager(productId).setConnections(ussi, connections)
    }

    /**
     * Forwards to the manager's single combined method rather than calling setEnabled and then
     * setConnections here.
     */
    override fun enableAndSetConnections(
        productId: ProductId,
        ussi: String,
        connections: Connections
    ) {
        getOutputManager(productId).enableAndSetConnections(ussi, connections)
    }

    override fun setDsdMode(productId: ProductId, dsdMode: DsdMode) {
        getOutputManager(productId).setDsdMode(dsdMode)
    }

    override fun setDivaSide(productId: ProductId, side: DivaSide) {
        getOutputManager(productId).setDivaSide(side)
    }
}
