/*
 * Turns the setup use case's Acknowledgement for switching UPNP server mode on one product into a
 * Boolean and logs the outcome. The product id is fixed at construction through Factory. The use
 * cases and logger come from Koin and are resolved lazily on first use.
 */
package com.ralbenor.productsetup.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.InAppLogger
import com.prirador.domain.usecases.ProductSetupUseCases
import com.ralbenor.productsetup.logGroup
import com.ralbenor.types.Acknowledgement
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UpnpServerViewModel(
    private val productId: ProductId,
) : ViewModel(), KoinComponent {

    private val setupUseCases: ProductSetupUseCases by inject()
    private val logger: InAppLogger by inject()

    /**
     * Suspends until the use case answers. On Success it logs the requested state at the default
     * level and returns true. On Failure it logs the reason and message as a warning and returns
     * false.
     */
    suspend fun enableUpnpServerMode(isEnabled: Boolean): Boolean =
        when (val ack = setupUseCases.enableUpnpServerMode(productId, isEnabled)) {
            is Acknowledgement.Success -> {
                logger.log(logGroup, productId, "UPNP Server enabled: $isEnabled")
                true
            }

            is Acknowledgement.Failure -> {
                logger.log(logGroup, productId, "Failed to enable server: ${ack.reason} - ${ack.message}", LogLevel.Warning)
                false
            }
        }

    /**
     * Needed because the view model takes a constructor argument. It builds an UpnpServerViewModel
     * whatever modelClass is asked for, hence the unchecked cast.
     */
    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = UpnpServerViewModel(productId) as T
    }
}
