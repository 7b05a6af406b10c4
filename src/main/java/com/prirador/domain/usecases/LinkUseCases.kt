package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.links.Links
import kotlinx.coroutines.flow.Flow

/**
 * The link state is given only as a flow, so callers must collect it.
 */
interface LinkUseCases {
    /**
     * Returns the status of the current link.
     *
     * @param productId Product to get the state of the link.
     * @return Flow of a link state.
     */
    fun linkStatus(productId: ProductId): Flow<Links?>
}
