package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId

/**
 * [ProductFeaturesUseCases] interface.
 * This interface contains the use cases for the Product Features feature.
 */
interface ProductFeaturesUseCases {

    /**
     * Return true if the product supports ripping to local music.
     */
    fun hasLocalMusic(productId: ProductId): Boolean

    /**
     * Return true if the product has a front panel.
     */
    fun hasFrontPanel(productId: ProductId): Boolean

    /**
     * Return true if the product has remote control.
     */
    fun hasRemoteControl(productId: ProductId): Boolean

    /**
     * Return true if the product has a top ui.
     */
    fun hasTopUi(productId: ProductId): Boolean

    /**
     * Return true if the product has radio search.
     */
    fun hasRadioSearch(productId: ProductId): Boolean

    /**
     * Return true if the product has presets.
     */
    fun hasPresets(productId: ProductId): Boolean

    /**
     * Return true if the product will confirm the clear of optical rip results.
     */
    fun canClearRipResults(productId: ProductId): Boolean

    /**
     * Return true if the product is configured for Qobuz.
     */
    fun isQobuzEnabled(productId: ProductId): Boolean

    /**
     * Return true if the product is configured for Tidal.
     */
    fun isTidalEnabled(productId: ProductId): Boolean

    /**
     * Return true if the product has the ability to be used as the media library metadata authority.
     */
    fun hasMetadataAuthority(productId: ProductId): Boolean
}
