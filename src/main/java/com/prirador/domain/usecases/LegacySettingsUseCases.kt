package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId
import kotlinx.coroutines.flow.Flow

/**
 * Reachability is given only as a flow of Boolean, so callers must keep collecting it to follow
 * changes.
 */
interface LegacySettingsUseCases {

    /**
     * Actively checks that the product can be reached.
     * If a product has legacy model the active flow will emit true only if the product has
     * socket is connected and the [GetUniqueIdResponse] from the product matches,
     * otherwise it will emit false i.e the product with the same product id has either
     * fails to reach or is rebooting.
     */
    fun isReachable(productId: ProductId): Flow<Boolean>
}
