package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId
import kotlinx.coroutines.flow.Flow

/**
 * Availability, sleep, update and name state come as flows. isLegacy, isUpdateAvailableSnapshot,
 * hasStandby and isSearchEnabled return a value straight away without suspending.
 */
interface HomeUseCases {
    /**
     * Gets a flow of whether the product is available or not.
     *
     * @param productId Product for availability state that is being observed.
     * @return Flow of products availability state.
     */
    fun isProductAvailable(productId: ProductId): Flow<Boolean>

    /**
     * Checks whether the current model representation is the legacy version.
     *
     * @param productId Product to check for across mcrs.
     * @return True if the current model is the legacy representation otherwise false.
     */
    fun isLegacy(productId: ProductId): Boolean

    /**
     * Gets a flow of whether the product has entered sleep or not.
     *
     * @param productId Product for sleep state that is being observed.
     * @return Flow of products sleep state.
     */
    fun isSleepActive(productId: ProductId): Flow<Boolean>

    /**
     * Gets a flow to know if there is an update available for the product.
     */
    fun isUpdateAvailable(productId: ProductId): Flow<Boolean>

    /**
     * Returns the default friendly name.
     *
     * @param productId Product to get the default friendly name for.
     */
    fun observeFriendlyName(productId: ProductId): Flow<String>

    /**
     * Snapshot of whether the the update badge is active. This will trigger a request for fresh
     * data however immediate true/false will be returned.
     *
     * @param productId Product to get the update status from.
     *
     * @return New firmware version is available.
     */
    fun isUpdateAvailableSnapshot(productId: ProductId): Boolean

    /**
     * Asks product if there is a standby configuration.
     *
     * @param productId Product to check for a standby configuration.
     *
     * @return Configuration is available.
     */
    fun hasStandby(productId: ProductId): Boolean

    /**
     * Whether search is enabled on the current product and service.
     *
     * @param productId Product to check for search.
     *
     * @return Search is enabled.
     */
    fun isSearchEnabled(productId: ProductId): Boolean
}
