/*
 * Exposes AndroidBluetooth's available and paired product sets by handing out its own state flow
 * objects, so callers observe whatever the Bluetooth layer publishes, with no copying or
 * transformation.
 */
package com.ralbenor.focal.model.implementations.usescases

import com.prirador.domain.entities.focal.FocalProductId
import com.prirador.domain.usecases.AvailableProductsUseCases
import com.ralbenor.focal.model.AndroidBluetooth

import kotlinx.coroutines.flow.StateFlow

class AvailableProductsUseCasesImpl(
    androidBluetooth: AndroidBluetooth,
): AvailableProductsUseCases {

    override val availableProducts: StateFlow<Set<FocalProductId>> = androidBluetooth.availableProducts
    override val pairedProducts: StateFlow<Set<FocalProductId>> = androidBluetooth.pairedProducts
}
