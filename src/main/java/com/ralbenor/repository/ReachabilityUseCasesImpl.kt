/*
 * Reports whether a product is reachable by passing on the repository's isOperable flow for that
 * product id.
 */
package com.ralbenor.repository

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.ReachabilityUseCases
import com.ralbenor.naimproductrepository.models.Reachability
import kotlinx.coroutines.flow.Flow

class ReachabilityUseCasesImpl(private val reachability: Reachability) : ReachabilityUseCases {

    override fun isReachable(productId: ProductId): Flow<Boolean> =
        reachability.isOperable(productId)
}
