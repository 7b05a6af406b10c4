/*
 * Passes connection commands from the domain layer to the BluetoothHeadphones library. Only
 * connectToHeadphones does work of its own: it turns the domain product identifier into the
 * library's product type and wraps it with the device address. Activation, disconnection and
 * reconnection delegate directly, and errors come from the library's error flow.
 */
package com.ralbenor.focal.model.implementations.usescases

import com.garmevio.bluetoothheadphones.BluetoothHeadphones
import com.garmevio.bluetoothheadphones.models.FocalProductType
import com.prirador.domain.entities.focal.FocalProductId
import com.prirador.domain.entities.focal.FocalProductTypeIdentifier
import com.prirador.domain.usecases.ConnectionUseCases
import com.ralbenor.focal.model.implementations.entities.HeadphonesImp

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

class ConnectionUseCasesImpl(
    private val bluetoothHeadphones: BluetoothHeadphones
): ConnectionUseCases {

    /**
     * The library's messages without its null (no error).
     */
    override val errorMessage: Flow<String> = bluetoothHeadphones.errorMessage.filterNotNull()


    override fun connectToHeadphones(focalProductId: FocalProductId) {
        // This when is an expression with no else branch, so a new identifier cannot compile until
        // it gets a case here.
        val type = when (focalProductId.productType) {
            FocalProductTypeIdentifier.Bathys -> FocalProductType.Bathys
            FocalProductTypeIdentifier.Taupe -> FocalProductType.Taupe
            FocalProductTypeIdentifier.Diva -> FocalProductType.Diva
            FocalProductTypeIdentifier.Fox -> FocalProductType.Fox
            FocalProductTypeIdentifier.AllBlack -> FocalProductType.AllBack
            FocalProductTypeIdentifier.BathysMG -> FocalProductType.BathysMG
        }
        // The library receives an HeadphonesImp carrying the device address from the product id
        // and the mapped library type.
        this.bluetoothHeadphones.connectToHeadphones(
            HeadphonesImp(
                address = focalProductId.deviceAddress, productType = type
            )
        )
    }

    override fun activateVoiceAssistant() {
        bluetoothHeadphones.activateVoiceAssistant()
    }

    override fun disconnectHeadphones() {
        bluetoothHeadphones.disconnectHeadphones()
    }

    override fun reconnectToHeadphones() {
        bluetoothHeadphones.reconnectToHeadphones()
    }
}
