package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId

/**
 * Both calls return at once without suspending. currentFirmwareVersion returns null when no
 * version is known.
 */
interface GooglecastSetupUseCases {
    /**
     * Gets the current firmware version for the product.
     *
     * @param productId Product to request the update check for.
     * @return Current firmware version.
     */
    fun currentFirmwareVersion(productId: ProductId): String?

    /**
     * Gets the update availability. Checks if the current version differs from the latest version.
     *
     * @param productId Product to request the update check for.
     * @return True if there is an update available and false if there isn't.
     */
    fun isUpdateAvailable(productId: ProductId): Boolean
}
