/*
 * Holds UI state for resolving one product by its ProductId. Only productId is required, and all
 * three progress flags start false.
 */
package com.ralbenor.wifisetup.ble.ui.resolve

import com.prirador.domain.entities.ids.ProductId

data class BleWifiProductResolveUiState(
    val productId: ProductId,
    val productIsResolved: Boolean = false,
    val resolveTimeoutReached: Boolean = false,
    val productSetupCanContinue: Boolean = false
)
