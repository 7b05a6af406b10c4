/*
 * Supplies a product's system and network details as string state flows taken from the product
 * repository. System version, serial number and hardware type are read straight from the system
 * settings. The network fields fall back to a default when the device has no network settings.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.AboutLeoUseCases
import com.ralbenor.naimproductrepository.models.NaimProducts
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class AboutLeoUseCasesImpl(
    private val productComponents: NaimProducts,
) : AboutLeoUseCases {

    override fun systemVersion(productId: ProductId) : StateFlow<String> =
        productComponents.getSystemSettings(productId).systemVersion

    override fun serialNumber(productId: ProductId): StateFlow<String> =
        productComponents.getSystemSettings(productId).serialNumber

    override fun hardwareType(productId: ProductId): StateFlow<String> =
        productComponents.getSystemSettings(productId).hardwareType

    /**
     * With no network settings, each call returns a new flow that holds an empty string. Callers
     * then see "" and no later updates, and the same fallback applies to both MAC address methods.
     */
    override fun ipAddress(productId: ProductId): StateFlow<String> =
        productComponents.getNetworkSettingsForDevice(productId)?.ipAddress ?: MutableStateFlow("")

    override fun wiredMacAddress(productId: ProductId): StateFlow<String> =
        productComponents.getNetworkSettingsForDevice(productId)?.wiredMacAddress ?: MutableStateFlow("")

    override fun wirelessMacAddress(productId: ProductId): StateFlow<String> =
        productComponents.getNetworkSettingsForDevice(productId)?.wirelessMacAddress ?: MutableStateFlow("")
}
