/*
 * Gives the settings screen the access-protection state of one product as LiveData. It builds this
 * from the injected access use cases when the view model is created.
 */
package com.ralbenor.nstream.ui.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.prirador.domain.entities.access.AccessProtected
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.AccessUseCases
import com.ralbenor.certificate.usecases.CertificateUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FragSettingsViewModel(productId: ProductId) : ViewModel(), KoinComponent {

    private val certificate: CertificateUseCases by inject()

    private val access: AccessUseCases by inject()

    /**
     * The value is read once at construction for the given product. asLiveData collects the
     * use-case flow while the LiveData is observed.
     */
    val accessProtected: LiveData<AccessProtected> = access.getAccessProtected(productId).asLiveData()

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        // The factory carries the product id into the constructor. The cast assumes the requested
        // class is FragSettingsViewModel.
        override fun <T : ViewModel> create(modelClass: Class<T>): T = FragSettingsViewModel(productId) as T
    }

}
