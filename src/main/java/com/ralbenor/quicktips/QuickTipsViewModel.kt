/*
 * Gives a quick-tips screen the product's type and a dev room correction flag. Both use-case
 * objects come from Koin when the view model is created. The Factory keeps the product id so the
 * view model can be built with it.
 */
package com.ralbenor.quicktips

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.QuickTipsUseCases
import com.ralbenor.certificate.usecases.CertificateUseCases
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class QuickTipsViewModel(private val productId: ProductId) : ViewModel(), KoinComponent {
    /**
     * Both fields are resolved with Koin's get() at construction, so their bindings must be
     * registered before the view model is created.
     */
    private val quickTipsUseCases: QuickTipsUseCases = get()
    private val certificateUseCases: CertificateUseCases = get()
    val allowDevRoomCorrection: Flow<Boolean>

    /**
     * This value is not cached: every read asks the use case again for the stored product id.
     */
    val productType: ProductType
        get() = quickTipsUseCases.getProductType(productId)

    init {
        allowDevRoomCorrection = certificateUseCases.allowDevRoomCorrection
    }

    /**
     * The factory ignores modelClass and always returns a QuickTipsViewModel cast to T, so it only
     * suits requests for that class.
     */
    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return QuickTipsViewModel(productId) as T
        }
    }
}
