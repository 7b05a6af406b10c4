/*
 * Holds one discovered product's identity, type, nanosecond timestamp and staleness, compared by
 * value.
 */
package com.ralbenor.wifisetup.ble.ui.scan

import com.prirador.domain.entities.ProductType

data class ProductBeaconData(
    val address: String,
    val name: String,
    val productType: ProductType,
    val epochTimestampNanos: Long,
    val isStale: Boolean
)
