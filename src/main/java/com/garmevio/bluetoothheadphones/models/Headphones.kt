package com.garmevio.bluetoothheadphones.models

/**
 * Implementations expose only an address and a product type, both read-only.
 */
interface Headphones {
    /**
     * getter to retrieve the device address
     */
    val address: String

    /**
     * getter to retrieve the device product type
     */
    val productType: FocalProductType
}
