/*
 * Exposes the stored stay-connected boolean preference to the UI as LiveData, read through the
 * injected persistent store use cases.
 */
package com.ralbenor.nstream.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.prirador.domain.usecases.PersistentStoreUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NStreamGeneralViewModel : ViewModel(), KoinComponent {
    /**
     * Koin resolves this lazily on first access, which happens during construction when
     * stayConnected is built.
     */
    private val persistentStoreUseCases : PersistentStoreUseCases by inject()

    val stayConnected : LiveData<Boolean?> = persistentStoreUseCases.observePreference(PersistentStoreUseCases.BooleanPreference.STAY_CONNECTED)
}
