/*
 * Wraps the platform BLE scanner and pushes every scan callback into a shared flow as a list of
 * results. Settings and filters are stored here and passed to each startScan. Changing either
 * while isScanning is true stops the scan and starts it again.
 */
package com.ralbenor.ble.core.scan

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import timber.log.Timber

class BluetoothLeScannerWrapper(private val adapter: BluetoothAdapter) {
    /**
     * Re-read from the adapter on every access and may be null, so each use goes through a safe
     * call.
     */
    private val scanner: BluetoothLeScanner?
        get() = adapter.bluetoothLeScanner

    /**
     * Set by start and stop even when the adapter is off. A setter called afterwards still
     * restarts the scan the caller asked for.
     */
    private var isScanning = false

    private var settings: ScanSettings = ScanSettings.Builder().build()

    fun setSettings(settings: ScanSettings) {
        this.settings = settings

        // if a scan is running, restart it so the new settings take effect
        if (isScanning) {
            stopScanning()
            startScanning()
        }
    }

    private var filters: List<ScanFilter> = emptyList()

    fun setFilters(filters: List<ScanFilter>) {
        this.filters = filters

        // if a scan is running, restart it so the new filters take effect
        if (isScanning) {
            stopScanning()
            startScanning()
        }
    }

    // DATA
    private val _scanDataFlow =
        MutableSharedFlow<List<ScanResult>>(extraBufferCapacity = 10, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * Has no replay. Up to 10 undelivered lists are buffered, and beyond that the oldest is
     * dropped, so tryEmit never fails or blocks the scan callbacks.
     */
    val scanDataFlow: SharedFlow<List<ScanResult>> = _scanDataFlow.asSharedFlow()


    // CALLBACK
    private val scanCallbackHandler = object : ScanCallback() {
        override fun onBatchScanResults(results: MutableList<ScanResult>) {
            _scanDataFlow.tryEmit(results)
        }

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // A single result is wrapped as a one-element list, so collectors handle batch and
            // single callbacks the same way.
            _scanDataFlow.tryEmit(listOf(result))
        }

        override fun onScanFailed(errorCode: Int) {
            // A failure is only logged, and isScanning stays true.
            Timber.e("Scan failed! Error code: $errorCode")
        }
    }

    fun startScanning() {
        // With the adapter disabled no scan is started, but the scan is still marked as running.
        if (adapter.isEnabled) {
            scanner?.let { _scanner ->
                _scanner.startScan(filters, settings, scanCallbackHandler)
            }
        }
        isScanning = true
    }

    fun stopScanning() {
        if (adapter.isEnabled) {
            scanner?.let { _scanner ->
                _scanner.stopScan(scanCallbackHandler)
            }
        }

        isScanning = false
    }
}
