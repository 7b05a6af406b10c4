/*
 * Declares per-product Bluetooth commands: starting and stopping pairing, dropping a connection
 * and forgetting a device.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId

interface BluetoothUseCases {
    fun startPairing(productId: ProductId)
    fun stopPairing(productId: ProductId)
    fun dropConnection(productId: ProductId)
    fun forgetDevice(productId: ProductId)
}
