/*
 * Exposes a product's reachability as a Flow of Boolean values over time.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId

import kotlinx.coroutines.flow.Flow

interface ReachabilityUseCases {

    fun isReachable(productId: ProductId): Flow<Boolean>
}
