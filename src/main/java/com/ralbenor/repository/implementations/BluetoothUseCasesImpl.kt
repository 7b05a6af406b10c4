/*
 * Forwards Bluetooth pairing and connection commands to the Bluetooth component that NaimProducts
 * returns for a product id.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.BluetoothUseCases
import com.ralbenor.naimproductrepository.models.NaimProducts

class BluetoothUseCasesImpl(private val productComponents: NaimProducts) : BluetoothUseCases {

    /**
     * Each command does nothing when the product has no Bluetooth component, so callers get no
     * signal of that case.
     */
    override fun startPairing(productId: ProductId) {
        productComponents.getBluetooth(productId)?.startPairing()
    }

    override fun stopPairing(productId: ProductId) {
        productComponents.getBluetooth(productId)?.stopPairing()
    }

    override fun dropConnection(productId: ProductId) {
        productComponents.getBluetooth(productId)?.dropConnection()
    }

    override fun forgetDevice(productId: ProductId) {
        productComponents.getBluetooth(productId)?.forgetDevice()
    }

}
