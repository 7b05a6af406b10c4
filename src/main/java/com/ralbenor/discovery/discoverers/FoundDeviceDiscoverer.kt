package com.ralbenor.discovery.discoverers

import android.util.Log
import com.ralbenor.discovery.L
import com.ralbenor.discovery.device.Descriptor

/**
 * FoundDeviceDiscoverer is a Discoverer class that allows for manually inserting a found device
 * without any discovery process taking place. This allows for external mechanisms to discover the
 * device and simply inject the device into the discovery process.
 */
class FoundDeviceDiscoverer : Discoverer() {

    /**
     * Instructs the Discoverer to consider an externally discovered device part of the discovery process.
     *
     * @param ipAddress The IP address of the found device
     */
    fun injectDevice(ipAddress: String) {
        // Logging runs only when L.d is set.
        if (L.d) {
            Log.d(TAG, "Injecting an externally discovered device at: $ipAddress")
        }
        // Type OTHER, not MANUAL, so ManualResolver ignores it. There is no duplicate check, and
        // each call reports the address again.
        notifyDeviceFound(Descriptor(Descriptor.Type.OTHER, ipAddress))
    }

    companion object {

        private val TAG = FoundDeviceDiscoverer::class.simpleName
    }
}
