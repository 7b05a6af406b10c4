package com.ralbenor.wifisetup.ble.ui.scan

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanResult
import android.os.SystemClock

import androidx.core.util.isNotEmpty
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.prirador.domain.entities.ProductType
import com.ralbenor.ProductDetails
import com.ralbenor.ble.wifipairing.usecase.BleWifiPairingScanUseCases
import com.ralbenor.certificate.usecases.CertificateUseCases
import com.ralbenor.wifisetup.ble.ui.scan.utils.StreamerManufacturerSpecificDataHelper

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Scans for available products in range to offer WiFi pairing to.
 */
class BleWifiProductScanViewModel(
    allowedProducts: Set<ProductType>,
    bluetoothAdapter: BluetoothAdapter,
    private val scanUseCases: BleWifiPairingScanUseCases,
    certificateUseCases: CertificateUseCases
) : ViewModel() {
    private var refreshJob: Job? = null

    private val allowedProducts: Set<ProductType>

    /**
     * The adapter state is read only once here; later changes arrive only through
     * onBluetoothStateChange.
     */
    private val _uiState = MutableStateFlow(BleWifiProductScanUiState(bluetoothAdapter.isEnabled))

    private val beaconV2Supported: StateFlow<Boolean>

    /**
     * The UI state representing the available products in range.
     */
    val uiState: StateFlow<BleWifiProductScanUiState> = _uiState.asStateFlow()

    init {
        this.allowedProducts = allowedProducts
        // Until the certificate flow emits, the value stays false, so beacons are built as UNKNOWN
        // with no manufacturer-data filtering.
        beaconV2Supported =
            certificateUseCases.bleWifiSetupBeaconV2Supported.stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = false
            )
        viewModelScope.launch {
            scanUseCases.scanDataFlow.collect { newScanData: List<ScanResult> -> updateBeaconsState(newScanData) }
        }
        scanUseCases.startScanning()
        startRefreshBeaconsJob()
    }

    override fun onCleared() {
        // refreshJob and the collectors run in viewModelScope, which is cancelled along with the
        // ViewModel, so only the scan needs stopping here.
        scanUseCases.stopScanning()
    }

    /**
     * Called when the device's bluetooth state changes while we're scanning.
     */
    fun onBluetoothStateChange(btState: Int) {
        // Any state other than STATE_ON, including STATE_TURNING_ON, stops scanning.
        val isBluetoothEnabled = btState == BluetoothAdapter.STATE_ON
        if (isBluetoothEnabled) {
            scanUseCases.startScanning()
        } else {
            scanUseCases.stopScanning()
        }
        _uiState.update { curState:BleWifiProductScanUiState -> curState.copy(bluetoothEnabled = isBluetoothEnabled) }
    }

    internal fun updateBeaconsState(newScanData: List<ScanResult>) {
        // If the new scan data contains a device that is not already in the current list,
        // add it.
        // If the new scan data contains an already existing device, update it in the list.
        // If the current list contains a stale device - update the UI state to
        // reflect this.
        // If the current list contains an expired device - remove it from the UI state.

        val newScanDataAsBeacons =
            newScanData.mapNotNull { scanResult: ScanResult -> scanResult.toBeacon() }.toMutableList()

        val beaconsInForeground = _uiState.value.beacons
        val updatedBeaconsInForeground = beaconsInForeground.toMutableList()

        // This replaces each item in the list with a copy carrying the updated isStale flag
        beaconsInForeground.forEachIndexed { index: Int, productBeaconData: ProductBeaconData ->
            updatedBeaconsInForeground[index] =
                productBeaconData.copy(isStale = productBeaconData.epochTimestampNanos.timestampNanosIsStale())
        }

        newScanDataAsBeacons.forEach {
            // Searching the original list keeps indices valid, since updatedBeaconsInForeground
            // only appends after those entries.
            val existingIndex = beaconsInForeground.indexOfFirst { oldBeacon ->
                oldBeacon.address == it.address
            }
            if (existingIndex < 0)
                updatedBeaconsInForeground.add(it)
            else
                updatedBeaconsInForeground[existingIndex] = it
        }

        // Expiry is checked after merging, so a beacon refreshed in this batch survives, while an
        // old one with no update is dropped.
        val newBeaconsInForeground = updatedBeaconsInForeground.filter { beacon ->
            !beacon.epochTimestampNanos.timestampNanosIsExpired()
        }

        _uiState.update { curState ->
            curState.copy(
                beacons = newBeaconsInForeground
            )
        }
        // Every scan batch restarts the timer, so the next age check runs 5 s after the latest
        // batch rather than on a fixed schedule.
        startRefreshBeaconsJob()
    }

    private fun startRefreshBeaconsJob() {
        // To catch the case where there's an expired beacon hanging around
        // we need to periodically purge them from the list.
        refreshJob?.cancel()

        refreshJob = viewModelScope.launch {
            while (true) {
                delay(AGE_CHECK_INTERVAL_MILLIS)

                refreshBeaconsState()
            }
        }
    }

    private fun refreshBeaconsState() {
        val beacons = _uiState.value.beacons
        // Applies the same stale and expiry rules as updateBeaconsState, but with no new scan
        // data.
        val newBeacons = beacons.mapNotNull { scanResult ->
            if (scanResult.epochTimestampNanos.timestampNanosIsExpired())
                return@mapNotNull null

            return@mapNotNull scanResult.copy(isStale = scanResult.epochTimestampNanos.timestampNanosIsStale())
        }

        _uiState.update { curState ->
            curState.copy(
                beacons = newBeacons
            )
        }
    }

    private fun ScanResult.toBeacon(): ProductBeaconData? {
        var productType = ProductType.UNKNOWN
        if (beaconV2Supported.value) {
            // If there's no manufacturer specific data we still surface the device in case
            // it's a valid WiFi setup beacon
            if (scanRecord?.manufacturerSpecificData?.isNotEmpty() == true) {
                val helper = try {
                    StreamerManufacturerSpecificDataHelper(scanRecord?.manufacturerSpecificData!!)
                } catch (ex: StreamerManufacturerSpecificDataHelper.InvalidDataException) {
                    Timber.w(
                        ex,
                        "Unable to validate manufacturer specific data for device: ${device.address}. Treating it as an unknown product type."
                    )
                    null
                }

                // When the data fails validation the helper is null and the device is still shown,
                // unfiltered, as UNKNOWN.
                if (helper != null) {
                    if (!shouldShowProduct(helper))
                        return null

                    productType = helper.productType
                }
            }
        }

        // timestampNanos is based on elapsed realtime, so convert it to the System.nanoTime()
        // time base used by the stale/expired checks: take the time now and subtract the
        // time elapsed since the scan result was received.
        val epochTimestampNanos = System.nanoTime() - (SystemClock.elapsedRealtimeNanos() - timestampNanos)
        // Worked example for the conversion above: with nanoTime 10_000_000_000,
        // elapsedRealtimeNanos 50_000_000_000 and timestampNanos 48_000_000_000, the result is
        // 8_000_000_000, i.e. 2 s before now on the nanoTime clock.
        return ProductBeaconData(
            address = this.device.address,
            name = scanRecord?.deviceName ?: ProductDetails.ModelName(productType),
            productType = productType,
            epochTimestampNanos = epochTimestampNanos,
            isStale = epochTimestampNanos.timestampNanosIsStale()
        )
    }

    private fun shouldShowProduct(helper: StreamerManufacturerSpecificDataHelper): Boolean {
        val productType = helper.productType

        // Ensure the product type is allowed
        if (productType != ProductType.UNKNOWN)
            if (!allowedProducts.contains(productType))
                return false

        // If it's on wired Ethernet - don't show it
        if (helper.productIsOnEthernet())
            return false

        // If WAC isn't running - don't show it
        if (!helper.wacIsRunning())
            return false

        return true
    }

    /**
     * A beacon becomes stale once 5 s have passed since its timestamp, measured on
     * System.nanoTime().
     */
    private fun Long.timestampNanosIsStale(): Boolean = System.nanoTime() >= this + STALE_TIMESTAMP_THRESHOLD_NANOS

    /**
     * A beacon expires once 15 s have passed since its timestamp, measured on System.nanoTime().
     */
    private fun Long.timestampNanosIsExpired(): Boolean = System.nanoTime() >= this + EXPIRED_TIMESTAMP_THRESHOLD_NANOS

    companion object {
        // Configurable thresholds for marking beacons as stale or expired.
        // How often we'll check the age of the existing items in the list.
        private const val AGE_CHECK_INTERVAL_MILLIS = 5000L

        // If a beacon hasn't been updated for this long - mark it as stale.
        private const val STALE_TIMESTAMP_THRESHOLD_NANOS = 5_000_000_000L
        // If a beacon hasn't been updated for 3 times this long - remove it from the list.
        private const val EXPIRED_TIMESTAMP_THRESHOLD_NANOS = STALE_TIMESTAMP_THRESHOLD_NANOS * 3
    }
}
