/*
 * Contract for provisioning a product. Discovery is started and stopped explicitly, and
 * searchForTarget returns a Flow of ProductIds for a target string. configureWirelessSettings
 * suspends and returns an Acknowledgement carrying either an upload Failure or a naming Failure.
 */
package com.prirador.domain.usecases

import com.prirador.domain.Acknowledgement
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.wifisetup.WifiSetupInfo
import kotlinx.coroutines.flow.Flow

@Suppress("UNUSED")
interface WifiSetupUseCases {
    enum class Failure {
        FAILED_TO_UPLOAD_CREDENTIALS,
        FAILED_TO_SET_NAME
    }

    suspend fun configureWirelessSettings(
        productName: String,
        userPassword: String,
        wifiSetupInfo: WifiSetupInfo
    ): Acknowledgement<Failure>

    fun startDiscovery()

    fun stopDiscovery()

    fun searchForTarget(target: String): Flow<ProductId>
}
