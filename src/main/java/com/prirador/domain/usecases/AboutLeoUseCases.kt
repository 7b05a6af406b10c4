/*
 * Exposes per-product device details as StateFlows of String: MAC addresses, IP address, serial,
 * system version and hardware type. Callers can read the current value and observe later changes.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId
import kotlinx.coroutines.flow.StateFlow

interface AboutLeoUseCases {
    fun wirelessMacAddress(productId: ProductId): StateFlow<String>
    fun wiredMacAddress(productId: ProductId): StateFlow<String>
    fun ipAddress(productId: ProductId): StateFlow<String>
    fun serialNumber(productId: ProductId): StateFlow<String>
    fun systemVersion(productId: ProductId): StateFlow<String>
    fun hardwareType(productId: ProductId): StateFlow<String>
}
