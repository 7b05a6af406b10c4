/*
 * Configures a product's Wi-Fi credentials and then finds the product again through discovery.
 * configureWirelessSettings reads the hardware type from the product SSID. Legacy products are
 * renamed first and then given credentials through legacyWifiSetup; NP800 and S810 products go
 * through leoWifiSetup. The result is a ProductTargetIdentifier, which searchForTarget takes to
 * watch discovery's room lists and emit matching product ids while it resets discovery on a timer.
 * The search and startDiscovery and stopDiscovery all drive the one shared discovery object.
 */
package com.ralbenor.wifisetup.model.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.entities.rooms.Room
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.naimproductrepository.models.Discovery
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import com.ralbenor.wifisetup.Utilities
import com.ralbenor.wifisetup.logGroup
import com.ralbenor.wifisetup.model.LegacyWifiSetup
import com.ralbenor.wifisetup.model.LeoWifiSetup
import com.ralbenor.wifisetup.model.ProductSsid
import com.ralbenor.wifisetup.model.ProductTargetIdentifier
import com.ralbenor.wifisetup.model.WifiSetupInfo
import com.ralbenor.wifisetup.model.WifiSetupUseCases
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.flow

class WifiSetupUseCasesImpl(
    private val logger: InAppLogger,
    private val discovery: Discovery,
    private val legacyWifiSetup: LegacyWifiSetup,
    private val leoWifiSetup: LeoWifiSetup,
): WifiSetupUseCases {

    override suspend fun configureWirelessSettings(
        productName: String,
        userPassword: String,
        wifiSetupInfo: WifiSetupInfo
    ): Request<ProductTargetIdentifier, WifiSetupUseCases.Failure> {
        val userWifiSsid = wifiSetupInfo.userWifiSsid
        val userWifiCapabilities = wifiSetupInfo.userWifiCapabilities

        // The branch comes only from the SSID string, so a product whose SSID maps to the wrong
        // type gets the wrong protocol; setName works out the same type again on its own.
        return when (systemTypeForProduct(Utilities.productTypeFromSsid(wifiSetupInfo.productSsid.value))) {
            HardwareType.LEGACY -> {
                // setName
                val setNameResult = setName(productName, wifiSetupInfo.productSsid)
                // A naming failure returns at once, so no credentials are sent to a product whose
                // name was not set. The later search by name relies on that name.
                when (setNameResult) {
                    is Acknowledgement.Failure -> return Request.Failure(
                        WifiSetupUseCases.Failure.FAILED_TO_SET_NAME,
                        setNameResult.message,
                    )

                    Acknowledgement.Success -> {
                        logger.log(logGroup, "Product(${wifiSetupInfo.productSsid.value}) successfully named: $productName")
                    }
                }
                // send wifi config and wait
                val configResult = legacyWifiSetup.configureWireless(
                    userWifiSsid = userWifiSsid,
                    userPassword = userPassword,
                    wifiCapabilities = userWifiCapabilities
                )
                when (configResult) {
                    is Acknowledgement.Failure -> {
                        // Every configure failure reason becomes FAILED_TO_UPLOAD_CREDENTIALS, and
                        // the lower layer's message is kept.
                        when (configResult.reason) {
                            LegacyWifiSetup.ConfigureFailure.UNKNOWN ->
                                Request.Failure(
                                    WifiSetupUseCases.Failure.FAILED_TO_UPLOAD_CREDENTIALS,
                                    configResult.message
                                )
                        }
                    }
                    Acknowledgement.Success -> {
                        // Legacy setup returns no identifier of its own, so the caller must search
                        // by the name that was just set.
                        Request.Success(ProductTargetIdentifier.Name(productName))
                    }
                }
            }
            HardwareType.NP800 -> {
                // The NP800 and S810 branches differ only in isNp800. A failure keeps the message,
                // and a success without a result falls back to searching by productName.
                when (val result = leoWifiSetup.configureWirelessSettings(
                    isNp800 = true,
                    userWifiSsid = userWifiSsid,
                    userPassword = userPassword,
                    wifiCapabilities = userWifiCapabilities
                )) {
                    is Request.Failure ->
                        Request.Failure(WifiSetupUseCases.Failure.FAILED_TO_UPLOAD_CREDENTIALS, result.message)
                    is Request.Success ->
                        Request.Success(result.result ?: ProductTargetIdentifier.Name(productName))
                }
            }
            HardwareType.S810 -> {
                when (val result = leoWifiSetup.configureWirelessSettings(
                    isNp800 = false,
                    userWifiSsid = userWifiSsid,
                    userPassword = userPassword,
                    wifiCapabilities = userWifiCapabilities
                )) {
                    is Request.Failure ->
                        Request.Failure(WifiSetupUseCases.Failure.FAILED_TO_UPLOAD_CREDENTIALS, result.message)
                    is Request.Success ->
                        Request.Success(result.result ?: ProductTargetIdentifier.Name(productName))
                }
            }
        }
    }

    /**
     * Renames through the legacy path only, mapping any failure to FAILED_TO_SET_NAME with its
     * message.
     */
    private suspend fun setName(
        newName: String,
        productSsid: ProductSsid,
    ): Acknowledgement<WifiSetupUseCases.Failure> {
        return when (systemTypeForProduct(Utilities.productTypeFromSsid(productSsid.value))) {
            HardwareType.LEGACY -> {
                when (val setNameResult = legacyWifiSetup.setProductName(newName)) {
                    is Acknowledgement.Failure -> Acknowledgement.Failure(
                        WifiSetupUseCases.Failure.FAILED_TO_SET_NAME,
                        setNameResult.message
                    )
                    Acknowledgement.Success -> Acknowledgement.Success
                }
            }
            // Renaming is only supported on legacy products
            else -> {
                // Other hardware still returns Success after logging an error, so a rename call
                // never stops a Leo setup.
                logger.log(logGroup, "Unexpected attempt to rename on Leo during wifi setup.", LogLevel.Error)
                Acknowledgement.Success
            }
        }
    }

    override fun searchForTarget(
        target: ProductTargetIdentifier
    ): Flow<ProductId> {
        logger.log(logGroup, "Search For Target: $target.  Starting discovery...")
        // Discovery is resumed before the room flow is read, so the search does not depend on an
        // earlier startDiscovery call.
        discovery.resume()

        val discoveryFlow = discovery.rooms

        /**
         * Emits once, then resets discovery periodically while the search is collected.
         */
        val resetterFlow = flow<Unit> {
            // combineTransform runs nothing until both flows have emitted, so this first Unit lets
            // room lists through at once rather than after the first 32-second delay.
            emit(Unit)
            while (true) {
                delay(RESET_DISCOVERY_INTERVAL)
                logger.log(logGroup, "Resetting Discovery...")
                // The delay comes before each reset, so resets fall at about 32 s, 64 s and so on
                // for as long as the flow is collected.
                discovery.reset()
            }
        }

        // The block runs again on each new room list and on each reset tick, so a product that
        // stays present has its id emitted many times. The flow never ends by itself; the
        // collector must cancel it, which also stops the reset loop.
        return discoveryFlow.combineTransform(resetterFlow) { rooms, _ ->
            for (room in rooms) {
                when (room) {
                    is Room.Available -> {
                        when (target) {
                            is ProductTargetIdentifier.Id -> {
                                if (target.productId == room.product.productId) {
                                    logger.log(logGroup, "Found by ID")
                                    emit(room.product.productId)
                                }
                            }
                            is ProductTargetIdentifier.Name -> {
                                // The name must match exactly, as String equality, with no
                                // trimming or case folding.
                                if (room.product.name == target.friendlyName) {
                                    logger.log(logGroup, "Found by Name")
                                    emit(room.product.productId)
                                }
                            }
                        }
                    }
                    is Room.UnavailableManual, is Room.Headphone -> {
                    }
                }
            }
        }
    }

    override fun startDiscovery() {
        discovery.resume()
    }

    override fun stopDiscovery() {
        // Only pauses discovery; a later searchForTarget or startDiscovery resumes it.
        discovery.pause()
    }

    companion object {
        /**
         * Milliseconds between discovery resets, which is 32 seconds.
         */
        private const val RESET_DISCOVERY_INTERVAL = 32_000L
    }
}
