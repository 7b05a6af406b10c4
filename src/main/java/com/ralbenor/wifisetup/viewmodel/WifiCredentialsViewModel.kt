/*
 * Builds the Wi-Fi setup info for a product network. getCurrentUserWifi asks the connector use
 * cases to validate the user's current network and caches the result. getWifiSetupInfo then
 * combines that cached network with its capabilities from the scanner use cases and the product
 * SSID. getCurrentUserWifi must succeed first; otherwise getWifiSetupInfo logs an error and
 * returns null. Factory supplies the product SSID, and Koin injects the other dependencies.
 */
package com.ralbenor.wifisetup.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.wifisetup.logGroup
import com.ralbenor.wifisetup.model.ProductSsid
import com.ralbenor.wifisetup.model.UserWifiCapabilities
import com.ralbenor.wifisetup.model.UserWifiSsid
import com.ralbenor.wifisetup.model.WifiConnectorUseCases
import com.ralbenor.wifisetup.model.WifiScannerUseCases
import com.ralbenor.wifisetup.model.WifiSetupInfo
import kotlinx.parcelize.Parcelize
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WifiCredentialsViewModel(
    private val productSsid: ProductSsid
): ViewModel(), KoinComponent {

    private val wifiScannerUseCases: WifiScannerUseCases by inject()
    private val wifiConnectorUseCases : WifiConnectorUseCases by inject()
    private val logger : InAppLogger by inject()

    /**
     * Set only by getCurrentUserWifi; stays null until a validation returns a network.
     */
    private var sourceWifiSsid : UserWifiSsid? = null

    fun getCurrentUserWifi() : UserWifiSsid? {
        // The cache is updated only on a non-null result, so a later failed validation leaves the
        // earlier network in place.
        return wifiConnectorUseCases.validateUserWifi()?.also {
            sourceWifiSsid = it
        }
    }

    fun getWifiSetupInfo() : WifiSetupInfo? {
        val userWifi = sourceWifiSsid ?: run {
            logger.log(logGroup, "Source wifi not validated.", LogLevel.Error)
            return null
        }

        // A null capability lookup falls through to the run block, which logs the network's value
        // and returns null.
        return wifiScannerUseCases.capabilityForWifiNetwork(userWifi)?.let { userWifiCapabilities ->
            WifiSetupInfoImpl(productSsid, userWifi, userWifiCapabilities)
        } ?: run {
            logger.log(logGroup, "Capabilities not found for network: ${userWifi.value}", LogLevel.Error)
            return null
        }
    }

    class Factory(private val productSsid: ProductSsid) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return WifiCredentialsViewModel(productSsid) as T
        }
    }


    /**
     * Private, so callers see only the WifiSetupInfo interface; Parcelize lets the result be
     * passed through a Bundle.
     */
    @Parcelize
    private data class WifiSetupInfoImpl(
        override val productSsid: ProductSsid,
        override val userWifiSsid: UserWifiSsid,
        override val userWifiCapabilities : UserWifiCapabilities
    ) : WifiSetupInfo
}
