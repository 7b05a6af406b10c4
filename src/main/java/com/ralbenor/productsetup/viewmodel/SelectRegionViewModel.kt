/*
 * A view model tied to one product id lets a region screen load the available regions and save the
 * chosen one, through the injected setup use cases. Each call logs its outcome under logGroup and
 * reduces the use-case result to a simple value. Both calls are suspend functions, so the caller
 * supplies the coroutine. Factory passes the product id in when the view model is created.
 */
package com.ralbenor.productsetup.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.entities.setup.Region
import com.prirador.domain.telemetry.InAppLogger
import com.prirador.domain.usecases.ProductSetupUseCases
import com.ralbenor.productsetup.logGroup
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SelectRegionViewModel(private val productId: ProductId) : ViewModel(), KoinComponent {
    private val logger: InAppLogger by inject()
    private val setupUseCases: ProductSetupUseCases by inject()

    /**
     * Returns true only on Acknowledgement.Success; a failure is logged as a warning with its
     * reason and message and returned as false, so callers never see the details.
     */
    suspend fun setRegion(region: Region): Boolean {
        return when (val result = setupUseCases.setRegion(productId, region)) {
            is Acknowledgement.Success -> {
                logger.log(logGroup, productId, "Set region: $region")
                true
            }
            is Acknowledgement.Failure -> {
                logger.log(
                    logGroup,
                    productId,
                    "Failed to set locale: ${result.reason} - ${result.message}",
                    LogLevel.Warning
                )
                false
            }
        }
    }

    /**
     * Null means the fetch failed and was logged; an empty list is a successful fetch with no
     * regions.
     */
    suspend fun fetchRegions(): List<Region>? {
        return when (val result = setupUseCases.fetchRegions(productId)) {
            is Request.Failure -> {
                logger.log(
                    logGroup,
                    productId,
                    "Failed to fetch countries: ${result.reason} - ${result.message}",
                    LogLevel.Warning
                )
                null
            }
            is Request.Success -> {
                logger.log(logGroup, productId, "Fetched ${result.result.size} regions")
                // sortedBy is stable, so regions with equal names keep their fetched order.
                result.result.sortedBy { it.name }
            }
        }
    }

    /**
     * create ignores modelClass and always builds a SelectRegionViewModel, so the unchecked cast
     * holds only when that class is requested.
     */
    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>) = SelectRegionViewModel(productId) as T
    }
}
