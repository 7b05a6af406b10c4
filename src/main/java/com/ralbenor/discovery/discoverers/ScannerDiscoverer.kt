/*
 * Turns port-scan results into discovery descriptors. A collector started at construction forwards
 * each non-null device from the scanner's stream as a NAIMLEO descriptor. Separately, start and
 * stop control a periodic scan loop whose job is kept in a shared field.
 */
package com.ralbenor.discovery.discoverers

import android.content.Context
import com.ralbenor.discovery.device.Descriptor
import com.ralbenor.leolib.data.discovery.PortScanDiscoveryManager
import com.ralbenor.types.IpAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class ScannerDiscoverer(
    private val scope: CoroutineScope,
    val context: Context,
) : Discoverer {

    private val portScanner = PortScanDiscoveryManager()

    /**
     * Up to 50 descriptors can queue for slow subscribers before emit suspends.
     */
    override val descriptorStream = MutableSharedFlow<Descriptor>(extraBufferCapacity = 50)

    var job: Job? = null

    init {
        scope.launch {
            portScanner.getDeviceDescriptorStream().collect { device ->
                device?.run {
                    descriptorStream.emit(
                        Descriptor(Descriptor.Type.NAIMLEO, IpAddress(device.ipAddress))
                    )
                }
            }
        }
    }

    override fun start() {
        job = scope.launch {
            // Scan immediately, then every 30 seconds until the job is cancelled
            while (job?.isCancelled != true) {
                portScanner.scan(context)
                delay(30_000)
            }
        }
    }

    override fun stop() {
        // Clearing the field lets a later start launch a fresh loop.
        job?.cancel()
        job = null
    }
}
