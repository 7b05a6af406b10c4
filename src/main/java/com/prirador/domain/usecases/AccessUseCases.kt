/*
 * Declares access checks for a product: a suspending one-shot query on whether setup is allowed,
 * and a Flow that streams AccessProtected state.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.access.AccessProtected
import com.prirador.domain.entities.ids.ProductId
import kotlinx.coroutines.flow.Flow

interface AccessUseCases {
    suspend fun isSetupAllowed(productId: ProductId): Boolean

    fun getAccessProtected(productId: ProductId): Flow<AccessProtected>
}
