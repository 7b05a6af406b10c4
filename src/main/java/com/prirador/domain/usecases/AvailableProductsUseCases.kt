/*
 * Exposes two StateFlows of FocalProductId sets, one for paired products and one for available
 * products.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.focal.FocalProductId
import kotlinx.coroutines.flow.StateFlow

interface AvailableProductsUseCases {
    val pairedProducts: StateFlow<Set<FocalProductId>>
    val availableProducts: StateFlow<Set<FocalProductId>>
}
