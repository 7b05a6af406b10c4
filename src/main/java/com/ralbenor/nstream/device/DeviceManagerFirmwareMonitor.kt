/*
 * Tracks a set of product ids and publishes whether any of them has a firmware update available.
 * addDevice starts one coroutine per id that collects that device's update availability and, on
 * each emission, rescans every tracked device to set a shared flag. removeDevice drops the id,
 * rescans and cancels that coroutine. The other queries read snapshots from the per-device
 * firmware object on demand, with fallback values for a null id or missing firmware.
 */
package com.ralbenor.nstream.device

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.naimproductrepository.models.NaimProducts
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class DeviceManagerFirmwareMonitor: CoroutineScope, KoinComponent {
    private val naimProducts by inject<NaimProducts>()
    /**
     * Reads and writes of this set take its lock, including the rescans run from inside the
     * collectors.
     */
    private val monitoredDevices = mutableSetOf<ProductId>()
    private val monitoredProducts = MutableStateFlow(monitoredDevices)
    /**
     * Holds at most one job per id; an entry stays after its job ends, so an id whose firmware
     * lookup returned null is not relaunched until it is removed.
     */
    private val firmwareMonitorJobs = mutableMapOf<ProductId, Job>()
    private val areAnyFirmwareUpdatesAvailable = MutableStateFlow(false)

    /**
     * Re-emits the current flag whenever either source emits; the set's contents are ignored.
     */
    private val areFirmwareUpdatesAvailable = combine(monitoredProducts, areAnyFirmwareUpdatesAvailable) { _, anyAvailable ->
        anyAvailable
    }

    /**
     * Each read of this property builds a new LiveData from the combined flow, so two reads give
     * two separate instances.
     */
    val firmwareUpdateAvailable: LiveData<Boolean>
        get() = areFirmwareUpdatesAvailable.asLiveData()

    fun addDevice(productId: ProductId?) {
        // A null id is ignored.
        productId?.let {
            synchronized(monitoredDevices) {
                monitoredDevices.add(productId)
            }
            monitoredProducts.value = monitoredDevices

            synchronized(firmwareMonitorJobs) {
                // The check and the insert sit under one lock, so concurrent calls for the same id
                // start at most one collector.
                if (!firmwareMonitorJobs.containsKey(productId)) {
                    val firmwareMonitorJob = launch {
                        val firmwareMonitor = naimProducts.getFirmwareForDevice(productId)
                        if (firmwareMonitor != null) {
                            // Each emission's value is ignored; it only triggers the full rescan
                            // below.
                            firmwareMonitor.updateAvailability.collect {
                                synchronized(monitoredDevices) {
                                    // The flag is recomputed across every monitored device, not
                                    // just this one. It is true while any device's
                                    // isUpdateAvailableSnapshot() is true.
                                    areAnyFirmwareUpdatesAvailable.value = monitoredDevices.any {
                                        naimProducts.getFirmwareForDevice(it)?.isUpdateAvailableSnapshot() == true
                                    }
                                }
                            }
                        }
                    }
                    firmwareMonitorJobs[productId] = firmwareMonitorJob
                }
            }
        }
    }

    fun removeDevice(productId: ProductId?) {
        productId?.let {
            synchronized(monitoredDevices) {
                monitoredDevices.remove(productId)
                // Rescanning before the job is cancelled clears the flag at once when the removed
                // device was the only one reporting an update, e.g. two devices with one update,
                // remove that one, and the flag drops to false.
                areAnyFirmwareUpdatesAvailable.value = monitoredDevices.any {
                    naimProducts.getFirmwareForDevice(it)?.isUpdateAvailableSnapshot() == true
                }
            }
            monitoredProducts.value = monitoredDevices

            synchronized(firmwareMonitorJobs) {
                firmwareMonitorJobs.remove(productId)?.cancel()
            }
        }
    }

    /**
     * A null id is logged and answered with false, as is an id with no firmware object.
     */
    fun isUpdatingFirmware(productId: ProductId?) : Boolean {
        if (productId == null) {
            Timber.e("Asking if Firmware is updating with null product id.")
            return false
        }

        val firmwareForDevice = naimProducts.getFirmwareForDevice(productId)

        return firmwareForDevice?.isUpdatingSnapshot() ?: false
    }

    fun isFirmwareUpdateAvailable(productId: ProductId?) : Boolean {
        if (productId == null) {
            Timber.e("Asking if Firmware is update is available with null product id.")
            return false
        }

        val firmwareForDevice = naimProducts.getFirmwareForDevice(productId)

        return firmwareForDevice?.isUpdateAvailableSnapshot() ?: false
    }

    /**
     * Returns an empty string both for a null id and for unknown firmware, so callers cannot tell
     * the two apart.
     */
    fun getCurrentVersion(productId: ProductId?) : String {
        if (productId == null) {
            Timber.e("Asking for Current Version with null product id.")
            return ""
        }

        return naimProducts.getFirmwareForDevice(productId)?.currentVersion ?: ""
    }

    fun testShowFirmwareUpdateAvailable(productId: ProductId?, showFirmwareUpdateAvailable: Boolean) {
        if (productId == null) {
            Timber.e("testShowFirmwareUpdateAvailable called with null product id")
            return
        }

        naimProducts.getFirmwareForDevice(productId)?.testShowFirmwareUpdateAvailable(showFirmwareUpdateAvailable)
    }

    /**
     * The context has no Job, so launched collectors share no parent and each stops only when
     * removeDevice cancels its map entry.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default
}
