/*
 * Declares output configuration per product. One OutputsDetails flow covers all outputs, and there
 * is a separate flow for each output kind: analogue, digital, headphone, pre-amp and power amp.
 * Each per-kind flow has a nullable element type. Setters cover DSD mode, loudness, connections,
 * enabling, room position, Diva side and maximum volume.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.output.Connections
import com.prirador.domain.entities.output.DsdMode
import com.prirador.domain.entities.output.LoudnessCurve
import com.prirador.domain.entities.output.OutputDetails
import com.prirador.domain.entities.output.OutputsDetails
import com.prirador.domain.entities.output.RoomPosition
import com.prirador.domain.entities.settings.outputs.DivaSide

import kotlinx.coroutines.flow.Flow

interface OutputUseCases {


    /// A general topic for all settings
    fun getOutputsDetailsFlow(productId: ProductId): Flow<OutputsDetails>


    /// Analogue

    fun getAnalogueOutputDetailsFlow(productId: ProductId): Flow<OutputDetails.Analogue?>

    /// Digital

    fun getDigitalOutputDetailsFlow(productId: ProductId): Flow<OutputDetails.Digital?>

    fun setDsdMode(productId: ProductId, dsdMode: DsdMode)

    /// HeadPhone

    fun getHeadphoneOutputDetailsFlow(productId: ProductId): Flow<OutputDetails.Headphone?>

    fun setLoudnessEnabled(productId: ProductId, enabled: Boolean)

    /// Pre Amp

    fun getPreAmpOutputDetailsFlow(productId: ProductId): Flow<OutputDetails.Preamp?>

    fun setLoudness(productId: ProductId, loudnessCurve: LoudnessCurve)

    /// Power AMP

    fun getPowerAmpOutputDetailsFlow(productId: ProductId): Flow<OutputDetails.PowerAmp?>
    /**
     * The calls taking ussi pick a single output by that string, whereas setRoomPosition and
     * setDivaSide take only the product and apply at product level.
     */
    fun enableAndSetConnections(productId: ProductId, ussi: String, connections: Connections)
    fun setConnections(productId: ProductId, ussi: String, connections: Connections)
    fun setEnabled(productId: ProductId, ussi: String, enabled: Boolean)
    fun setRoomPosition(productId: ProductId, roomPosition: RoomPosition)
    /**
     * setMaxVolume is the only suspend setter in this interface, so unlike the others it must be
     * called from a coroutine.
     */
    suspend fun setMaxVolume(productId: ProductId, ussi: String, maxVolume: Int)
    fun setDivaSide(productId: ProductId, side: DivaSide)
}
