/*
 * Holds one boolean preference, whether to show a favourite's source, as a read-write property
 * backed by the injected persistent store.
 */
package com.ralbenor.favouritesbrowser.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.usecases.PersistentStoreUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class FavouriteSettingsViewModel: ViewModel(), KoinComponent {
    class Factory: ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T = FavouriteSettingsViewModel() as T
    }

    private val persistentStore: PersistentStoreUseCases by inject()
    /**
     * Each get and set goes straight to the store, so nothing is cached here and other readers of
     * the same preference see changes at once.
     */
    var showFavouritesSource: Boolean
        get() = persistentStore.get(PersistentStoreUseCases.BooleanPreference.SHOW_FAVOURITES_SOURCE)
        set(value) = persistentStore.set(PersistentStoreUseCases.BooleanPreference.SHOW_FAVOURITES_SOURCE, value)
}
