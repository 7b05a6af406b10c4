/*
 * Answers the legacy reachability query by returning Reachability's isOperable flow for the
 * product unchanged, so reachable means operable.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.LegacySettingsUseCases
import com.ralbenor.naimproductrepository.models.Reachability
import kotlinx.coroutines.flow.Flow

class LegacySettingsUseCasesImpl(private val reachability: Reachability) : LegacySettingsUseCases {
    override fun isReachable(productId: ProductId): Flow<Boolean> =
        reachability.isOperable(productId)
}
