/*
 * Tracks nearby Focal Bluetooth products by running a BLE scan, matching each advertisement to a
 * bonded classic device, and publishing the matches as two state flows. startDiscovery registers a
 * scan callback that feeds onScanResult. onScanResult works out the product type and the bonded
 * device, and foundDevice then builds a FocalProductIdImpl. addToProductLists replaces any entry
 * with the same device address, and startExpiryJob removes the product 30 seconds after it was
 * last seen. stopDiscovery keeps a scan alive for at least SCAN_INTERVAL, using scanRequested and
 * awaitingScanStop to drop a delayed stop if discovery is requested again. observeEnabled
 * separately reports the adapter's on/off changes from system broadcasts.
 */
package com.ralbenor.focal.model.implementations.core

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.ParcelUuid
import android.os.SystemClock

import com.common.ralbenor.logging.CloudLog
import com.prirador.domain.entities.focal.FocalProductId
import com.prirador.domain.entities.focal.FocalProductTypeIdentifier
import com.ralbenor.focal.model.AndroidBluetooth
import com.ralbenor.focal.model.implementations.entities.FocalProductIdImpl

import java.math.BigInteger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.update

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

/**
 * Permission lint is suppressed for the whole class, and nothing here checks Bluetooth permissions
 * before scanning or reading bonded devices, so callers must have them granted first.
 */
@SuppressLint("MissingPermission")
class AndroidBluetoothImpl(
    private val context: Context,
    private val scope: CoroutineScope,
) : AndroidBluetooth, KoinComponent {

    /**
     * getSystemService may return null, which is why every adapter access below goes through
     * nullable chains.
     */
    private val bluetoothManager by lazy {
        context.getSystemService(BluetoothManager::class.java)
    }

    /**
     * Holds one expiry job per classic device address; an entry is overwritten each time that
     * address is seen again.
     */
    @Suppress("PropertyName")
    private val productExpiryJobs: MutableMap<String, Job> = mutableMapOf()


    /**
     * The mutable sets hold the concrete type, and callers only see read-only StateFlows typed to
     * the interface.
     */
    private val _availableProducts = MutableStateFlow(emptySet<FocalProductIdImpl>())
    override val availableProducts: StateFlow<Set<FocalProductId>> = _availableProducts.asStateFlow()

    /**
     * A product enters this set only if its device was bonded at the moment it was seen, and it
     * leaves the set on the same expiry as the available set.
     */
    private val _pairedProducts = MutableStateFlow(emptySet<FocalProductIdImpl>())
    override val pairedProducts: StateFlow<Set<FocalProductId>> = _pairedProducts.asStateFlow()

    /**
     * Records the caller's latest intent, so a delayed stop can tell whether discovery was
     * requested again while it waited.
     */
    private var scanRequested = false
    private var awaitingScanStop = false
    /**
     * A non-null callback means a scan was started, and startDiscovery uses it as the guard
     * against starting a second scan.
     */
    private var scanCallback: ScanCallback? = null
    private var scanStartTime: Long = 0
    /**
     * Reports false when the device has no Bluetooth adapter.
     */
    override fun isEnabled(): Boolean = getBluetoothAdapter()?.isEnabled ?: false

    /**
     * Emits the current state first, then one value per broadcast. Without an adapter it emits
     * false once and stays open until the collector cancels.
     */
    override fun observeEnabled(): Flow<Boolean> = callbackFlow {
        val bluetoothAdapter = getBluetoothAdapter()
        if (bluetoothAdapter == null) {
            Timber.e("BLUETOOTH NOT SUPPORTED")
            trySend(false)
            awaitClose()
        } else {
            trySend(bluetoothAdapter.isEnabled)

            val intentFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)

            val broadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                        val state = intent.getIntExtra(
                            BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR
                        )
                        // Transitional states such as turning on or off are ignored, so only
                        // settled states are emitted; a failed send is logged, not thrown.
                        when (state) {
                            BluetoothAdapter.STATE_ON -> trySend(true)
                                .also { if (it.isFailure) Timber.e(it.exceptionOrNull()) }
                            BluetoothAdapter.STATE_OFF -> trySend(false)
                                .also { if (it.isFailure) Timber.e(it.exceptionOrNull()) }
                        }
                    }
                }
            }

            // The receiver lives exactly as long as the collection, because awaitClose unregisters
            // it when the collector cancels.
            context.registerReceiver(broadcastReceiver, intentFilter)
            awaitClose {
                context.unregisterReceiver(broadcastReceiver)
            }
        }
    }

    private fun getBluetoothAdapter(): BluetoothAdapter? = bluetoothManager?.adapter

    /**
     * scanRequested is set before the early returns, so a pending delayed stop sees the new
     * request even when no new scan starts here.
     */
    override fun startDiscovery() {
        val adapter = getBluetoothAdapter()
        scanRequested = true
        if (scanCallback != null) {
            return
        }

        // When the LE scanner is unavailable, for example with the adapter off, this returns
        // without creating a callback, so a later call can try again.
        val bluetoothLeScannerCompat = adapter?.bluetoothLeScanner ?: return
        scanCallback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult?) {
                result?.let { onScanResult(result) }
            }

        }
        // If startScan throws, the callback is cleared so the next startDiscovery retries.
        // scanStartTime is still updated either way.
        try {
            scanCallback?.let { bluetoothLeScannerCompat?.startScan(it) }
        } catch (ex: Exception) {
            cloudLog.captureException(ex)
            scanCallback = null
        }
        scanStartTime = SystemClock.elapsedRealtime()
    }


    companion object {
        // Identify Focal Bluetooth devices
        private const val PAIRING_UUID = "0000fe2c-0000-1000-8000-00805f9b34fb"
        /**
         * Key used to look up manufacturer-specific data in the scan record.
         */
        private const val FOCAL_MANUFACTURER_ID = 0xa40b
        /**
         * Eight bytes: the first two hold the product code and the last six hold the classic MAC
         * address.
         */
        private const val EXPECTED_MANUFACTURER_DATA_SIZE = 8

        /**
         * Minimum time, in milliseconds, that a scan runs before stopDiscovery actually stops it.
         */
        private const val SCAN_INTERVAL = 10000L
        /**
         * A product is dropped if it has not been seen again within this many milliseconds.
         */
        private const val ADVERTISEMENT_INTERVAL = 30000L

        // Bathys LE advertises models differently
        private const val BATHYS_MODEL1 = 0x1
        private const val BATHYS_MODEL2 = 0x2
    }

    private val cloudLog: CloudLog by inject()


    /**
     * Identifies the product type and the bonded classic device behind one advertisement, and
     * reports the product only when both are found.
     */
    private fun onScanResult(scanResult: ScanResult) {
        val adapter = getBluetoothAdapter()
        val scanRecord = scanResult.scanRecord
        val device = scanResult.device

        val pairingUUID = ParcelUuid.fromString(PAIRING_UUID)

        val serviceData = scanRecord?.serviceData?.get(pairingUUID)
        val manufacturerData = scanRecord?.getManufacturerSpecificData(FOCAL_MANUFACTURER_ID)

        // Advertisements without the pairing service data are ignored completely.
        if (serviceData == null) {
            return
        }

        val isProduct =
            manufacturerData != null && manufacturerData.size == EXPECTED_MANUFACTURER_DATA_SIZE
        // Initial guess: the first product type whose name appears in the advertised device name,
        // ignoring case.
        var productType: FocalProductTypeIdentifier? = FocalProductTypeIdentifier.entries.firstOrNull {
            scanRecord.deviceName?.contains(
                it.productName,
                ignoreCase = true
            ) == true
        }

        // For 8 bytes, drop(2) keeps the last six, e.g. 12 34 56 78 9A BC gives
        // "12:34:56:78:9A:BC", which matches the address format of bonded devices.
        val deviceMacAddress = if (manufacturerData != null && isProduct) {
            // Get device address from the last 6 bytes of manufacturer data
            manufacturerData.drop(manufacturerData.size - 6)
                .joinToString(":") { String.format("%02X", it) }
        } else {
            null
        }

        var existingDeviceWithSameMac = adapter?.bondedDevices?.firstOrNull { existingDevice ->
            existingDevice.address == deviceMacAddress
        }

        var isBathys: Boolean? = null
        if (existingDeviceWithSameMac != null && manufacturerData != null && isProduct) {
            // The check for three-byte service data yields the flag that foundDevice receives as
            // its pairing-mode value.
            isBathys = serviceData.size == 3
            // The two bytes are read big-endian, e.g. 0x00 0x45 gives 69. Then (69 and 0x7e0) shr
            // 5 = 2 gives the model and 69 and 0x1f = 5 gives the variant.
            val productCode = BigInteger(manufacturerData.take(2).toByteArray()).toInt()

            val modelEnum = (productCode and 0x7e0) shr 5
            val variantEnum = (productCode and 0x1f)

            // Fallback order: a code match, then the name-based guess, then Bathys, so a bonded
            // product always gets a type here.
            productType =
                // Bathys models are matched on variant alone
                FocalProductTypeIdentifier.entries.firstOrNull {
                    (((modelEnum == BATHYS_MODEL1 || modelEnum == BATHYS_MODEL2) && (it.variant == variantEnum))
                            || (it.modelNumber == modelEnum && it.variant == variantEnum))
                } ?: productType ?: FocalProductTypeIdentifier.Bathys
        }

        // Products identified by manufacturer data are stored without an LE address
        val deviceAddress = if (deviceMacAddress == null) device.address else ""
        // Without a decoded MAC, this path first reuses a bonded device already linked to this LE
        // address in the available set. Failing that, it matches by name against bonded devices
        // not yet listed.
        if (deviceMacAddress == null && productType != null) {
            val availableProductWithSameAddress = _availableProducts.value.firstOrNull {
                it.deviceLeAddress == device.address
            }

            availableProductWithSameAddress?.let {
                existingDeviceWithSameMac =
                    adapter?.bondedDevices?.firstOrNull { bondedDevice ->
                        bondedDevice.address == it.deviceAddress
                    }
            }

            if (existingDeviceWithSameMac == null) {
                // Try identifying product by name
                adapter?.bondedDevices?.filter { bondedDevice ->
                    _availableProducts.value.none { availableProduct -> availableProduct.deviceAddress == bondedDevice.address }
                }?.forEach { bondedDevice ->
                    bondedDevice.name?.let { bondedDeviceName ->
                        if (scanRecord.deviceName?.contains(bondedDeviceName) == true) {
                            // Later matches overwrite earlier ones, so the last bonded name
                            // contained in the advertised name wins.
                            existingDeviceWithSameMac = bondedDevice
                        }
                    }
                }
            }
        }

        // Nothing is reported unless both a bonded device and a product type were resolved.
        existingDeviceWithSameMac?.let { existingDevice ->
            productType?.let { type ->
                foundDevice(
                    existingDevice, deviceAddress, type, isBathys, scanResult.rssi
                )
            }
        }
    }

    /**
     * Despite the parameter name, this matches on deviceAddress, the classic address used as the
     * expiry key. It removes the product from both sets and does nothing if the address is absent.
     */
    private fun onProductExpired(leAddress: String) {
        _availableProducts.update { products ->
            val mutable = products.toMutableSet()

            val product = mutable.firstOrNull { it.deviceAddress == leAddress }
            if (product != null) {
                mutable.remove(product)
            }

            return@update mutable
        }

        _pairedProducts.update { products ->
            val mutable = products.toMutableSet()

            val product = mutable.firstOrNull { it.deviceAddress == leAddress }
            if (product != null) {
                mutable.remove(product)
            }

            return@update mutable
        }
    }

    /**
     * Merges a new sighting with the stored product for the same address. Null arguments keep the
     * previous pairing mode and signal history.
     */
    private fun foundDevice(
        device: BluetoothDevice,
        leAddress: String,
        productType: FocalProductTypeIdentifier,
        inPairingMode: Boolean?,
        rssi: Int?,
    ) {
        // Unnamed devices are skipped entirely, so their expiry timer is not restarted either.
        if (device.name == null) {
            return
        }

        // Check if product already exists
        val product: FocalProductIdImpl? =
            _availableProducts.value.firstOrNull { device.address == it.deviceAddress }
        if (product == null) {
            Timber.d("Device found ${device.address} In pairing mode: $inPairingMode")
        }

        // Update product variables if a new value is passed in
        val pairingMode: Boolean = inPairingMode ?: product?.inPairingMode ?: false

        // Keeps the five most recent readings, e.g. [-60,-62,-61,-65,-70] plus -58 gives
        // [-62,-61,-65,-70,-58].
        val recentRSSI: List<Int> = if (rssi != null && product != null) {
            product.signalStrength.plus(rssi).takeLast(5)
        } else if (rssi != null) {
            listOf(rssi)
        } else {
            product?.signalStrength ?: emptyList()
        }

        // On API 30 and above, a user-set alias that differs from the name is shown as "Name
        // (Alias)".
        val updatedModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && device.name != device.alias) {
            "${device.name} (${device.alias})"
        } else {
            device.name
        }

        // Create or update product
        FocalProductIdImpl(
            model = updatedModel,
            deviceAddress = device.address,
            deviceLeAddress = leAddress,
            productType = productType,
            inPairingMode = pairingMode,
            signalStrength = recentRSSI
        ).also {
            // Bond state is checked at the time of each sighting; an entry already in the paired
            // set is not removed here if the device is no longer bonded.
            addToProductLists(it, device.bondState == BluetoothDevice.BOND_BONDED)
        }
        // Every accepted sighting restarts the 30-second timer, so only products that stop
        // advertising expire.
        startExpiryJob(device.address)
    }

    private fun addToProductLists(product: FocalProductIdImpl, isPaired: Boolean) {
        // Products are matched on device address rather than equality, so the updated copy
        // replaces the old entry instead of sitting beside it.
        _availableProducts.update { products ->
            val mutable = products.toMutableSet()

            val existingProduct = mutable.firstOrNull { it.deviceAddress == product.deviceAddress }
            // Replace existing product
            if (existingProduct != null) {
                mutable.remove(existingProduct)
            }
            mutable.add(product)

            return@update mutable
        }

        if (isPaired) {
            _pairedProducts.update { products ->
                val mutable = products.toMutableSet()

                val existingProduct = mutable.firstOrNull { it.deviceAddress == product.deviceAddress }
                // Replace existing product
                if (existingProduct != null) {
                    mutable.remove(existingProduct)
                }
                mutable.add(product)

                return@update mutable
            }
        }
    }

    /**
     * Jobs are keyed by device address, and the previous job for that address is cancelled so only one
     * timer is live per address.
     */
    private fun startExpiryJob(address: String) {
        val job = productExpiryJobs[address]
        job?.cancel()
        // The timer runs in the injected scope, so cancelling that scope also cancels every
        // pending expiry.
        productExpiryJobs[address] = scope.launch {
            delay(ADVERTISEMENT_INTERVAL)
            onProductExpired(address)
        }
    }

    /**
     * Example: called 4000 ms after the scan started, this waits 6000 ms and then calls itself
     * again if no new start arrived. By then the duration exceeds SCAN_INTERVAL, so the scan
     * stops.
     */
    override fun stopDiscovery() {
        val scanDuration = SystemClock.elapsedRealtime() - scanStartTime
        scanRequested = false
        if (scanDuration > SCAN_INTERVAL) {
            scanCallback?.let { scanCallback ->
                getBluetoothAdapter()?.bluetoothLeScanner?.stopScan(scanCallback)
            }

            // The callback is cleared even when no adapter is available, so the next
            // startDiscovery builds a fresh scan.
            scanCallback = null
        } else if (!awaitingScanStop) {

            // Allows only one pending delayed stop; further calls during the wait just reset
            // scanRequested.
            awaitingScanStop = true

            scope.launch {
                delay(SCAN_INTERVAL - scanDuration)

                awaitingScanStop = false

                // A startDiscovery call during the wait sets scanRequested back to true, which
                // keeps the scan running.
                if (!scanRequested) {
                    this@AndroidBluetoothImpl.stopDiscovery()
                }
            }
        }
    }

    /**
     * Returns the first product whose LE address equals the argument, or null.
     */
    private fun Set<FocalProductIdImpl>.findProductWithLeAddress(leAddress: String) =
        firstOrNull { it.deviceLeAddress == leAddress }
}
