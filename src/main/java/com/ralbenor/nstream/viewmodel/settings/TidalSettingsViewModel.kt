/*
 * Connects the Tidal use cases to the UI. Each call takes the login flow for one product and turns
 * it into LiveData, which collects only while an observer is active.
 */
package com.ralbenor.nstream.viewmodel.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.TidalUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TidalSettingsViewModel : ViewModel(), KoinComponent {

    // region Injected Dependencies
    private val tidalUseCases: TidalUseCases by inject()
    // endregion

    // region Public API
    fun observeTidalLogin(productId: ProductId): LiveData<Boolean> = tidalUseCases.observeTidalLogin(productId).asLiveData()
    // endregion
}
