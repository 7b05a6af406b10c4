/*
 * Exposes per-product music store data from the product repository, returning defaults when the
 * repository has no entry for the product.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.MusicStore
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.MusicStoresUseCases
import com.ralbenor.naimproductrepository.models.NaimProducts
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class MusicStoresUseCasesImpl(private val repo : NaimProducts) : MusicStoresUseCases {
    override fun canViewLocalDrives(productId: ProductId): Boolean {
        // A missing entry yields false.
        return repo.getMusicStoresForDevice(productId)?.canViewNetworkDrives ?: false
    }

    override fun getMusicStores(productId: ProductId): StateFlow<List<MusicStore>> {
        // With no entry, each call returns a new flow holding an empty list that nothing else
        // updates.
        return repo.getMusicStoresForDevice(productId)?.musicStores ?: MutableStateFlow<List<MusicStore>>(emptyList())
    }
}
