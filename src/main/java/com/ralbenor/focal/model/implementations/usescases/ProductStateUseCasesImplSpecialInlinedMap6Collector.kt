/*
 * Translates each FocalProductType constant one-to-one into its FocalProductTypeIdentifier
 * counterpart before emitting it.
 */
package com.ralbenor.focal.model.implementations.usescases

import com.garmevio.bluetoothheadphones.models.FocalProductType
import com.prirador.domain.entities.focal.FocalProductTypeIdentifier
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the product type into the desired internal representation.
 */
class ProductStateUseCasesImplSpecialInlinedMap6Collector<T>(
    private val thisUnsafeFlow: FlowCollector<FocalProductTypeIdentifier>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The when has no else branch, so it must cover every FocalProductType case, and adding a
        // constant breaks compilation until it is mapped here; a value that is not a
        // FocalProductType throws ClassCastException.
        val productType = when (value as FocalProductType) {
            FocalProductType.Bathys -> FocalProductTypeIdentifier.Bathys
            FocalProductType.Taupe -> FocalProductTypeIdentifier.Taupe
            FocalProductType.Diva -> FocalProductTypeIdentifier.Diva
            FocalProductType.Fox -> FocalProductTypeIdentifier.Fox
            // The source constant AllBack maps to the identifier AllBlack.
            FocalProductType.AllBack -> FocalProductTypeIdentifier.AllBlack
            FocalProductType.BathysMG -> FocalProductTypeIdentifier.BathysMG
        }
        thisUnsafeFlow.emit(productType)
    }

}
