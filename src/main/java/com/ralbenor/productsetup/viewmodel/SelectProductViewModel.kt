/*
 * Exposes, as LiveData, the discovered products that the user may set up, limited to the product
 * types passed in. The nested factory lets the platform build the view model with that set, while
 * the use cases and logger come from Koin injection. Each emission from the use case's flow is
 * logged, filtered, mapped to list items and re-emitted as a set.
 */
package com.ralbenor.productsetup.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.prirador.domain.entities.ProductType
import com.prirador.domain.telemetry.InAppLogger
import com.prirador.domain.usecases.AvailableRoomsUseCases
import com.ralbenor.productsetup.logGroup
import com.ralbenor.productsetup.ui.productselection.ProductListItem
import kotlinx.coroutines.flow.transform
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SelectProductViewModel(requiredProducts: Set<ProductType>) : ViewModel(), KoinComponent {

    /**
     * Resolved lazily, but the selectableProducts initializer reads it during construction, so
     * Koin must already provide it when the factory runs.
     */
    private val availableRoomsUseCases: AvailableRoomsUseCases by inject()
    internal val logger: InAppLogger by inject()

    class Factory(private val requiredProducts: Set<ProductType>) :
        ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The cast is unchecked because modelClass is ignored and this view model is always
            // returned.
            @Suppress("UNCHECKED_CAST")
            return SelectProductViewModel(requiredProducts) as T
        }
    }

    /**
     * asLiveData collects the upstream flow only while the LiveData has active observers.
     */
    val selectableProducts: LiveData<Set<ProductListItem>> =
        availableRoomsUseCases.availableDiscoveredProducts.transform { products ->
            logger.log(logGroup, "Total Rooms Found: ${products.size}")

            // An empty requiredProducts set makes every emission an empty set.
            val selectable = products.filter { it.productType in requiredProducts && it.isSetupAllowed }

            val items = selectable.map {
                // Converting to a set collapses items that compare equal, so the second logged
                // count can be lower than the filtered count.
                ProductListItem(it.productId, it.name, it.productType) }.toSet()
            logger.log(logGroup, "Selectable Rooms Found: ${items.size}")

            emit(items)
        }.asLiveData()
}
