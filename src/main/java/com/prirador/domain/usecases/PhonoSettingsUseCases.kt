package com.prirador.domain.usecases

import com.prirador.domain.entities.RangedInt
import com.prirador.domain.entities.ids.ProductId

import kotlinx.coroutines.flow.StateFlow

/**
 * trim is read as a RangedInt but setTrim takes a plain Int, so the range bounds must come from
 * trim.
 */
interface PhonoSettingsUseCases {
    /** Whether the phono input is enabled or not */
    fun isEnabled(productId: ProductId): StateFlow<Boolean>

    /** A user defined alias for the phono input */
    fun alias(productId: ProductId): StateFlow<String>

    /** Trim adjustment of the phono input */
    fun trim(productId: ProductId): StateFlow<RangedInt>

    /** Set the phono input enabled or not */
    fun setEnabled(productId: ProductId, enabled: Boolean)

    /** Set the user defined alias for the phono input */
    fun setAlias(productId: ProductId, alias: String)

    /** Set the trim adjustment for the phono input */
    fun setTrim(productId: ProductId, trim: Int)
}
