/*
 * Declares music store access per product: a synchronous local-drive check and a StateFlow holding
 * the current store list.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.MusicStore
import com.prirador.domain.entities.ids.ProductId

import kotlinx.coroutines.flow.StateFlow

interface MusicStoresUseCases {
    fun canViewLocalDrives(productId: ProductId): Boolean
    fun getMusicStores(productId: ProductId): StateFlow<List<MusicStore>>
}
