/*
 * Declares one per-product debug toggle, showFirmwareUpdateAvailable, set by a Boolean.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId

interface DebugSettingsUseCases {
    fun showFirmwareUpdateAvailable(productId: ProductId, enable: Boolean)
}
