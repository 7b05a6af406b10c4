/*
 * Routes Wi-Fi setup to one of two backends, chosen by the hardware type derived from the
 * product's setup SSID. NP800 and S810 products get credentials through the LEO setup built on the
 * stream API. Legacy products are first named and then given credentials over the Volley request
 * queue. Results from the legacy layer's own acknowledgement type are mapped to domain failures
 * with a fixed reason. Discovery goes through the shared DeviceManager singleton: a flow polls it
 * for a device by friendly name and restarts discovery at intervals.
 */
package com.ralbenor.nstream.repository.implementations

import com.android.volley.RequestQueue
import com.prirador.domain.Acknowledgement
import com.prirador.domain.InAppLogger
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.wifisetup.ProductSsid
import com.prirador.domain.entities.wifisetup.WifiSetupInfo
import com.prirador.domain.usecases.WifiSetupUseCases
import com.ralbenor.wifisetup.Utilities
import com.ralbenor.wifisetup.model.implementations.HardwareType
import com.ralbenor.naimproduct.implementations.wifisetup.LeoWifiSetup
import com.ralbenor.wifisetup.model.implementations.systemTypeForProduct
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.streamapi.StreamApi
import com.ralbenor.wifisetup.model.implementations.LegacyWifiSetupImpl
import com.ralbenor.wifisetup.model.implementations.UserWifiSsidImpl
import com.ralbenor.wifisetup.model.implementations.WifiScannerUseCasesImpl.UserWifiCapabilitiesImpl
import kotlinx.coroutines.delay
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class WifiSetupUseCasesImpl(private val logger: InAppLogger, private val queue: RequestQueue):
  WifiSetupUseCases {

  companion object {
    /**
     * Milliseconds of polling before discovery is reset; at SEARCH_INTERVAL this is every sixth
     * poll (30000 / 5000 = 6).
     */
    private const val RESET_DISCOVERY_INTERVAL = 30_000L
    private const val SEARCH_INTERVAL = 5_000L
  }

  /**
   * Both backends are built lazily on first use and share the same request queue.
   */
  private val legacyWifiSetup by lazy {
    LegacyWifiSetupImpl(queue)
  }
  private val leoWifiSetup by lazy {
    LeoWifiSetup(
      streamApi = StreamApi(queue),
      inAppLogger = logger
    )
  }

  override suspend fun configureWirelessSettings(
    productName: String,
    userPassword: String,
    wifiSetupInfo: WifiSetupInfo
  ): Acknowledgement<WifiSetupUseCases.Failure> {
    val userWifiSsid = wifiSetupInfo.userWifiSsid
    val userWifiCapabilities = wifiSetupInfo.userWifiCapabilities

    val productTypeFromSSID = Utilities.productTypeFromSsid(wifiSetupInfo.productSsid.value)
    return when (systemTypeForProduct(productTypeFromSSID)) {
      HardwareType.NP800 -> {
        // NP800 passes true as the first flag and S810 passes false; the calls are otherwise
        // identical.
        return leoWifiSetup.configureWirelessSettings(
          true,
          userWifiSsid,
          userPassword, userWifiCapabilities
        )
      }
      HardwareType.S810 -> return leoWifiSetup.configureWirelessSettings(
        false,
        userWifiSsid,
        userPassword,
        userWifiCapabilities
      )
      HardwareType.LEGACY -> {
        // Assuming the product is not a LEO, first we need to name it
        val setNameAck: Acknowledgement<WifiSetupUseCases.Failure> = setName(productName, wifiSetupInfo.productSsid)
        // A naming failure is returned as is, so credentials are never uploaded to a product that
        // could not be named.
        if (setNameAck is Acknowledgement.Failure) {
          return setNameAck
        }
        if (setNameAck == Acknowledgement.Success) {
          logger.send("Product(${wifiSetupInfo.productSsid.value}) successfully named: $productName")
        }

        // Now we can continue with the wireless setup (join the product to the user's network)
        return legacyWifiSetup.configureWireless(
          UserWifiSsidImpl(userWifiSsid.value),
          userPassword,
          UserWifiCapabilitiesImpl(userWifiCapabilities.value)
        ).orFailure(WifiSetupUseCases.Failure.FAILED_TO_UPLOAD_CREDENTIALS)
      }
    }
  }

  /**
   * Any legacy failure becomes the given domain reason and keeps its message; every other result
   * becomes Success.
   */
  private fun com.ralbenor.types.Acknowledgement<*>.orFailure(reason: WifiSetupUseCases.Failure): Acknowledgement<WifiSetupUseCases.Failure> =
    if (this is com.ralbenor.types.Acknowledgement.Failure<*>) Acknowledgement.Failure(reason, message) else Acknowledgement.Success

  // This only works for legacy products!
  private suspend fun setName(
    newName: String,
    productSsid: ProductSsid
  ): Acknowledgement<WifiSetupUseCases.Failure> {
    // The type is derived again from the SSID; configureWirelessSettings calls this only on the
    // LEGACY branch.
    val productType = Utilities.productTypeFromSsid(productSsid.value)
    when (systemTypeForProduct(productType)) {
      HardwareType.LEGACY -> {
        return legacyWifiSetup.setProductName(newName).orFailure(WifiSetupUseCases.Failure.FAILED_TO_SET_NAME)
      }
      else -> TODO()
    }
  }

  /**
   * Discovery starts when the flow is created, not when it is collected. The flow never completes,
   * and it emits the id on every poll while a matching device is listed, so the same id can arrive
   * repeatedly and the collector must cancel.
   */
  override fun searchForTarget(target: String) : Flow<ProductId> {
    logger.send("Search For Target: $target.  Starting discovery...")
    DeviceManager.deviceManager().startDiscovery()
    return flow {
      var currentCountdown = RESET_DISCOVERY_INTERVAL
      // Yielding before each wait lets a cancelled collector stop promptly.
      yield()
      delay(SEARCH_INTERVAL)
      while (true) {
        DeviceManager.deviceManager().discoveredDevices.find { it.friendlyName == target }?.id?.let { emit(it) }
        logger.send("Devices discovered: ${DeviceManager.deviceManager().discoveredDevices.size}")
        // Example: 30000 drops to 25000, 20000, … 0 on the sixth pass, which triggers a reset and
        // refills the countdown.
        currentCountdown -= SEARCH_INTERVAL
        if (currentCountdown <= 0L){
          logger.send("Resetting Discovery again...")
          DeviceManager.deviceManager().resetDiscovery()
          currentCountdown = RESET_DISCOVERY_INTERVAL
        }
        yield()
        delay(SEARCH_INTERVAL)
      }
    }
  }

  /**
   * Unlike searchForTarget, this only starts discovery and never resets it.
   */
  override fun startDiscovery() {
    DeviceManager.deviceManager().startDiscovery()
  }

  override fun stopDiscovery(){
    DeviceManager.deviceManager().stopDiscovery()
  }
}
