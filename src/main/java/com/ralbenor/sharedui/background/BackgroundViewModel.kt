/*
 * Exposes the stored background preference as LiveData for BackgroundFragment and gets the
 * persistent-store use cases through Koin.
 */
package com.ralbenor.sharedui.background

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.prirador.domain.entities.appsettings.Background
import com.prirador.domain.usecases.PersistantStoreUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BackgroundViewModel(application: Application) : AndroidViewModel(application), KoinComponent {

    /**
     * Resolved on first access, which happens during construction because background reads it.
     */
    private val persistentStore by inject<PersistantStoreUseCases>()
    val background: LiveData<Background> =
        persistentStore.observePreference(PersistantStoreUseCases.BackgroundPreference.BACKGROUND)
}
