/*
 * Puts the connection use cases for joining a product's network on top of the Android Wi-Fi
 * connector, network and permission helpers. Every SSID check reads the device's current SSID
 * fresh and compares it to the wrapped value of a product or user SSID. Connecting pauses
 * discovery and succeeds at once if the device is already on the target. Otherwise it checks each
 * required permission and asks the connector to join, mapping the resulting state to success or a
 * typed failure.
 */
package com.ralbenor.wifisetup.model.implementations

import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.naimproductrepository.models.Discovery
import com.ralbenor.types.Acknowledgement
import com.ralbenor.wifisetup.logGroup
import com.ralbenor.wifisetup.model.AndroidWifiConnector
import com.ralbenor.wifisetup.model.AndroidWifiConnector.ConnectionState
import com.ralbenor.wifisetup.model.ProductSsid
import com.ralbenor.wifisetup.model.UserWifiSsid
import com.ralbenor.wifisetup.model.WifiConnectorUseCases
import com.ralbenor.wifisetup.model.WifiConnectorUseCases.Failure
import com.ralbenor.wifisetup.model.android.AndroidNetwork
import com.ralbenor.wifisetup.model.android.AndroidPermissions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WifiConnectorUseCasesImpl(
    private val discovery: Discovery,
    private val log: InAppLogger,
    private val wifiConnector: AndroidWifiConnector,
    private val androidNetwork: AndroidNetwork,
    private val androidPermissions: AndroidPermissions,
) : WifiConnectorUseCases {
    override fun mandatoryConnectionPermissions(): Set<String> = wifiConnector.requiredPermissions

    override fun isCurrentSsid(productSsid: ProductSsid): Boolean = getCurrentSsid() == productSsid.value

    override fun isCurrentSsid(userWifiSsid: UserWifiSsid): Boolean = getCurrentSsid() == userWifiSsid.value

    private fun getCurrentSsid(): String? = androidNetwork.currentSsid

    /**
     * Returns null both when no SSID can be read and when the current one fails isValidUserSsid,
     * and callers cannot tell these apart.
     */
    override fun validateUserWifi(): UserWifiSsid? {
        val currentSsid = getCurrentSsid()
        if (currentSsid != null && isValidUserSsid(currentSsid)) {
            return UserWifiSsidImpl(currentSsid)
        }
        return null
    }

    override suspend fun connect(targetSsid: ProductSsid): Acknowledgement<Failure> {
        // Discovery is paused before the dispatcher switch, so it is paused even when the device
        // is already on the target or a permission is missing.
        discovery.pause()
        return withContext(Dispatchers.IO) {
            if (isConnectedToTarget(targetSsid)) {
                return@withContext Acknowledgement.Success
            }
            // every required permission must be granted before trying to join
            for (permission in mandatoryConnectionPermissions()) {
                // Stops at the first permission that is not granted, so if two are missing, only
                // the first in the set's iteration order is named in the message.
                if (!androidPermissions.isGranted(permission)) {
                    return@withContext Acknowledgement.Failure(Failure.MISSING_PERMISSIONS, "Missing: $permission")
                }
            }
            return@withContext attemptConnect(targetSsid)
        }
    }

    private suspend fun attemptConnect(targetSsid: ProductSsid): Acknowledgement<Failure> {
        log.log(logGroup, "Attempt Connect: ${targetSsid.value}")
        val connectStatus = wifiConnector.connect(targetSsid)
        // The when is exhaustive over ConnectionState, so adding a state stops compilation here
        // until it is mapped. Access errors and network-creation errors both become
        // UNABLE_TO_JOIN_NETWORK, with the state's name as the detail.
        return when (connectStatus) {
            ConnectionState.UNABLE_TO_ACCESS_WIFI_MANAGER,
            ConnectionState.COULD_NOT_FIND_NOR_CREATE_PRODUCT_NETWORK ->
                Acknowledgement.Failure(Failure.UNABLE_TO_JOIN_NETWORK, "$connectStatus")

            ConnectionState.TIMEOUT ->
                Acknowledgement.Failure(Failure.TIMEOUT)

            ConnectionState.CONNECTED ->
                Acknowledgement.Success

            ConnectionState.UNFULFILLED,
            -> {
                return Acknowledgement.Failure(Failure.UNABLE_TO_JOIN_NETWORK, "$connectStatus")
            }

            ConnectionState.FAILED_TO_MAINTAIN_CONNECTION ->
                Acknowledgement.Failure(Failure.FAILED_TO_MAINTAIN_CONNECTION)
        }
    }

    override fun restoreConnection() = wifiConnector.restoreConnection()

    override fun isConnectedToTarget(targetSsid: ProductSsid): Boolean {
        val currentSsid = getCurrentSsid()
        // A null SSID, meaning none could be read, counts as not connected.
        return if (currentSsid != null) currentSsid == targetSsid.value else false
    }
}
