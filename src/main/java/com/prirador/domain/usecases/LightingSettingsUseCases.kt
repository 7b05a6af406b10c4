package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.settings.LightingLevel
import kotlinx.coroutines.flow.Flow

/**
 * setLightingLevel does not suspend and returns nothing, so the resulting level can only be seen
 * through the lightingLevel flow.
 */
interface LightingSettingsUseCases {

    /**
     * Current lighting level on the product.
     *
     * @param productId Device to get the lighting level of.
     * @return Flow of the current lighting level.
     */
    fun lightingLevel(
        productId: ProductId,
    ): Flow<LightingLevel>

    /**
     * Sets lighting level of the product.
     *
     * @param lightingLevel The desired level of device lighting.
     */
    fun setLightingLevel(
        productId: ProductId,
        lightingLevel: LightingLevel
    )

    /**
     * Does product have any lighting settings.
     *
     * @param productId Device to check for lighting control.
     * @return Whether product has any lighting controls.
     */
    fun hasLightingSettings(productId: ProductId): Boolean
}
