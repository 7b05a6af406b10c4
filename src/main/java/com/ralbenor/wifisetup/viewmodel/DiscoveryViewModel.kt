/*
 * Drives the discovery step of Wi-Fi setup: it searches for the target product, asks whether setup
 * is allowed for a found product id, and waits for the phone to rejoin the user's Wi-Fi. Its use
 * cases and logger are injected lazily through Koin, and the Factory passes the target and setup
 * info to the constructor.
 */
package com.ralbenor.wifisetup.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.telemetry.InAppLogger
import com.prirador.domain.usecases.AccessUseCases
import com.ralbenor.wifisetup.Utilities
import com.ralbenor.wifisetup.logGroup
import com.ralbenor.wifisetup.model.ProductTargetIdentifier
import com.ralbenor.wifisetup.model.WifiConnectorUseCases
import com.ralbenor.wifisetup.model.WifiSetupInfo
import com.ralbenor.wifisetup.model.WifiSetupUseCases
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DiscoveryViewModel(private val target: ProductTargetIdentifier, private val wifiSetupInfo: WifiSetupInfo): ViewModel(), KoinComponent {
    private val wifiSetupUseCases: WifiSetupUseCases by inject()
    private val wifiConnectorUseCases: WifiConnectorUseCases by inject()
    private val accessUseCases: AccessUseCases by inject()
    private val logger: InAppLogger by inject()

    /**
     * Read once when the view model is created, so later changes to the product SSID do not update
     * it.
     */
    val targetProductType: ProductType = Utilities.productTypeFromSsid(wifiSetupInfo.productSsid.value)

    class Factory(private val target: ProductTargetIdentifier, private val wifiSetupInfo: WifiSetupInfo) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The requested class is not inspected; a DiscoveryViewModel is built and cast to T.
            return DiscoveryViewModel(target, wifiSetupInfo) as T
        }
    }

    /**
     * Work starts only when the caller collects the returned flow.
     */
    fun searchForTarget(): Flow<ProductId> {
        return wifiSetupUseCases.searchForTarget(target)
    }

    // Polls once per second until the user's Wi-Fi is the current network or the timeout runs out
    suspend fun isConnectedToUserWifi(timeout: Long): Boolean {
        // Integer division drops leftover milliseconds: 2500 gives two checks, and anything under
        // 1000 gives none, so it returns false at once.
        for (second in 1..(timeout / 1000)) {
            // The wait comes before each check, so the first check happens after one second.
            delay(1000)
            if (wifiConnectorUseCases.isCurrentSsid(wifiSetupInfo.userWifiSsid)) {
                logger.log(logGroup, "Connected to ${wifiSetupInfo.userWifiSsid.value}")
                return true
            }
        }
        logger.log(logGroup, "Failed to reconnect to ${wifiSetupInfo.userWifiSsid.value}")
        return false
    }

    suspend fun isSetupAllowed(productId: ProductId): Boolean {
        return accessUseCases.isSetupAllowed(productId)
    }
}
