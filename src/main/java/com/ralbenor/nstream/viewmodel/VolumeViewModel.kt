/*
 * Exposes one product's volume control, bottom-bar volume control and access-protection state as
 * LiveData. Each is converted from a use-case flow when the view model is built.
 */
package com.ralbenor.nstream.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.AccessUseCases
import com.prirador.domain.usecases.VolumeUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class VolumeViewModel(productId: ProductId) : ViewModel(), KoinComponent {

    private val volumeUseCases: VolumeUseCases = get()

    private val accessUseCases: AccessUseCases = get()

    /**
     * These eager initialisers depend on the use-case fields above being declared first, since
     * properties initialise in declaration order.
     */
    val control = volumeUseCases.control(productId).asLiveData()

    val bottomBarControl = volumeUseCases.bottomBarControl(productId).asLiveData()

    val accessControl = accessUseCases.getAccessProtected(productId).asLiveData()

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        // Ignores modelClass and returns a new VolumeViewModel for the stored productId.
        override fun <T : ViewModel> create(modelClass: Class<T>) = VolumeViewModel(productId) as T
    }
}
