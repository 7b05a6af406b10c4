package com.ralbenor.naimproductrepository.models

import com.prirador.domain.entities.ids.ProductId
import kotlinx.coroutines.flow.Flow

/**
 * Reachability is an expectation, not a guarantee: a true value does not promise that the next
 * call succeeds.
 */
interface Reachability {

    /**
     * Emits whether communication with the product is expected to be successful.
     *
     * @param productId the product id to track
     *
     * @return a Flow of boolean indicating if the product is reachable or not
     */
    fun isOperable(productId: ProductId): Flow<Boolean>
}
