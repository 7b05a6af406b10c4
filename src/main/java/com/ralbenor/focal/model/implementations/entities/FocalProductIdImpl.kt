package com.ralbenor.focal.model.implementations.entities

import com.prirador.domain.entities.focal.FocalProductId
import com.prirador.domain.entities.focal.FocalProductTypeIdentifier
import kotlinx.parcelize.Parcelize

/**
 * A headphone seen by the scan: [model] is the name shown, [deviceLeAddress] the address it
 * advertises from.
 */
@Parcelize
data class FocalProductIdImpl(
    val model: String,
    override val deviceAddress: String,
    val deviceLeAddress: String,
    override val productType: FocalProductTypeIdentifier,
    override val inPairingMode: Boolean,
    override val signalStrength: List<Int>,
) : FocalProductId {
    override val deviceName: String get() = model
}
