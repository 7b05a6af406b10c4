package com.ralbenor.wifisetup.model

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.types.Request
import kotlinx.coroutines.flow.Flow

/** Contract for objects that search for a product and configures it to be connected over the wifi network. */
interface WifiSetupUseCases {

    enum class Failure {
        FAILED_TO_UPLOAD_CREDENTIALS,
        FAILED_TO_SET_NAME
    }

    fun startDiscovery()
    fun stopDiscovery()

    fun searchForTarget(target: ProductTargetIdentifier): Flow<ProductId>

    /**
     * Failure tells whether uploading credentials or setting the product name went wrong; success
     * carries a ProductTargetIdentifier.
     */
    suspend fun configureWirelessSettings(
        productName: String,
        userPassword: String,
        wifiSetupInfo: WifiSetupInfo
    ): Request<ProductTargetIdentifier, Failure>
}
