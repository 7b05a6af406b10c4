/*
 * Reads and sets a product's lighting level through its lighting settings. A product without
 * lighting settings reports none, shows Low, and ignores set requests.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.settings.LightingLevel
import com.prirador.domain.usecases.LightingSettingsUseCases
import com.ralbenor.naimproduct.model.LightingSettings
import com.ralbenor.naimproductrepository.models.NaimProducts

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow

class LightingSettingsUseCasesImpl(private val productComponents: NaimProducts) : LightingSettingsUseCases {

    override fun hasLightingSettings(productId: ProductId): Boolean {
        return productComponents.getLightingSettings(productId)?.hasLightingSettings ?: false
    }

    override fun lightingLevel(productId: ProductId): StateFlow<LightingLevel> {
        // A missing settings object yields a new MutableStateFlow fixed at Low, so observers
        // cannot tell an absent feature from a real Low level; hasLightingSettings tells them
        // apart.
        return productComponents.getLightingSettings(productId)?.observableLightingLevel
            ?: MutableStateFlow(LightingLevel.Low)
    }

    override fun setLightingLevel(productId: ProductId, lightingLevel: LightingLevel) {
        productComponents.getLightingSettings(productId)?.let {
            it.setLightingLevel(lightingLevel)
        }
    }
}
