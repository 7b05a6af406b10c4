/*
 * Fans each lifecycle call out to every Discoverer in list order and forwards found and lost
 * descriptors to the Resolvers instance. start registers this object as each service's discovery
 * listener, so their reports come back through found and lost.
 */
package com.ralbenor.discovery

import com.ralbenor.discovery.device.Descriptor
import com.ralbenor.discovery.discoverers.Discoverer

class Discoverers(private val services: List<Discoverer>,
                  private val listener: Resolvers) {

    fun start() {
        services.forEach {
            // The listener is set before start, so the service already has somewhere to report to
            // once it is running.
            it.setDiscoveryListener(this)
            it.start()
        }
    }

    fun stop() {
        services.forEach {
            it.stop()
        }
    }

    fun terminate() {
        services.forEach {
            it.terminate()
        }
    }

    fun recheck() {
        services.forEach {
            it.recheck()
        }
    }

    fun reset() {
        services.forEach {
            it.reset()
        }
    }

    fun found(descriptor: Descriptor, forceRecheck: Boolean = false) {
		listener.resolveFoundDevice(descriptor, forceRecheck)
    }

    fun lost(descriptor: Descriptor, forceRecheck: Boolean = false) {
		listener.resolveLostDevice(descriptor, forceRecheck)
    }
}
