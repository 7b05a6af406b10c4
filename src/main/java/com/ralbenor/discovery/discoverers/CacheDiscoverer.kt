package com.ralbenor.discovery.discoverers

import com.ralbenor.discovery.device.Descriptor
import timber.log.Timber

/**
 * The CacheDiscoverer takes a list of cached device descriptions and adds them as
 * identified devices on startup so that they can be resolved directly without having to perform
 * discovery on the network.
 */
class CacheDiscoverer
/**
 * Creates a new CacheDiscoverer instance based on the list of saved devices
 *
 * @param cache A list of cache strings describing the devices to include as discovered products
 */
    (
    cache: List<String>?
) : Discoverer() {
    private var cacheList: List<Descriptor>? = null

    init {
        cacheList = makeCacheList(cache)
    }

    override fun start() {
        super.start()
        if (cacheList != null) {
            // Every cached descriptor is reported again on each start, flagged true as
            // ManualDiscoverer does for its stored addresses.
            val iterator = cacheList!!.iterator()
            while (iterator.hasNext()) {
                notifyDeviceFound(iterator.next(), true)
            }
        }
    }


    /**
     * Changes the list of devices to be cached at any given time
     * @param cache The updated list of device descriptions to be used for the cache
     */
    fun setCacheList(cache: List<String>) {
        Timber.d("Setting the cached devices list")
        // Replacing the list notifies nothing; the new entries are reported only on the next
        // start.
        cacheList = makeCacheList(cache)
    }

    // Never returns null. A null cache gives an empty list, and strings that fromCacheString turns
    // into null are dropped, so one bad entry does not lose the rest.
    private fun makeCacheList(cache: List<String>?): List<Descriptor> {
        Timber.d("Generating device list to cache")
        val list = ArrayList<Descriptor>()
        if (cache != null) {
            for (s in cache) {
                val descriptor = Descriptor.fromCacheString(s)
                if (descriptor != null) {
                    list.add(descriptor)
                }
            }
        }

        return list
    }
}
