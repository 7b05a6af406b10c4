/*
 * Exposes three access-protection flags for one product as LiveData, each mapped from its own call
 * to the access use case; the Factory passes the product id into construction.
 */
package com.ralbenor.contextmenu.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.AccessUseCases
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class ContextMenuViewModel(productId: ProductId) : ViewModel(), KoinComponent {

    /**
     * Returns a ContextMenuViewModel whatever class is requested, so asking for another type fails
     * at use, not here.
     */
    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory(){
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass : Class<T>): T = ContextMenuViewModel(productId) as T
    }

    /**
     * Must stay above the LiveData fields, whose initializers read it; Koin resolves it on first
     * access.
     */
    private val accessUseCases: AccessUseCases by inject()

    val leoPlaylistsFavouritesProtected: LiveData<Boolean> = accessUseCases.getAccessProtected(productId)
        .map { it.leoPlaylistsFavourites }
        .asLiveData()

    val tidalFavouritesProtected: LiveData<Boolean> = accessUseCases.getAccessProtected(productId)
        .map { it.tidalFavourites }
        .asLiveData()

    val radioFavouritesProtected: LiveData<Boolean> = accessUseCases.getAccessProtected(productId)
        .map { it.radioFavourites }
        .asLiveData()
}
