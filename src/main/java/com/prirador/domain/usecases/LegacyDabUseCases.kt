package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId

/**
 * rescan does not suspend and returns nothing, so a caller gets no result from the call itself.
 */
interface LegacyDabUseCases {
    /**
     * Performs a rescan and retunes the DAB tuner.
     */
    fun rescan(productId: ProductId)
}
