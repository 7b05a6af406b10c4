/*
 * Sends each found or lost descriptor to every Resolver, which reports back through resolved or
 * notResolved. Those two calls merge descriptors into deviceList, or remove them from it, grouping
 * them by IP address, and then invoke deviceListChanged. Results that arrive while not started are
 * ignored.
 */
package com.ralbenor.discovery

import com.ralbenor.discovery.device.Descriptor
import com.ralbenor.discovery.device.DiscoveryDevice
import com.ralbenor.discovery.resolvers.Resolver
import timber.log.Timber

class Resolvers(private val resolverList : List<Resolver>, private val deviceListChanged: () -> Unit) {

	var started = false

	var deviceList: MutableList<DiscoveryDevice> = mutableListOf()

	internal fun start() {
		started = true
		resolverList.forEach {
			it.setListener(this)
			it.start()
		}
	}

	internal fun stop() {
		started = false
		resolverList.forEach {
			it.stop()
		}
	}

	internal fun terminate() {
		// stop runs only if still started, so terminate after stop does not stop the resolvers
		// twice.
		if (started) {
			stop()
		}

		resolverList.forEach {
			it.terminate()
		}
	}

    internal fun reset() {
		// The old devices are replaced without calling deviceListChanged.
		deviceList = mutableListOf()
    }

	fun resolved(descriptor: Descriptor) {
		// Drops results before start or after stop, so deviceList stays unchanged and no change is
		// signalled.
		if (!started) return

		val device = deviceList.find {
			it.ipAddress == descriptor.ipAddress
		}

		if (device != null) {
			Timber.v("Adding descriptor from ${descriptor.type.name} to ${device.friendlyName}")
			device.addDescriptor(descriptor)
		} else {
			Timber.i("Discovered ${descriptor.friendlyName} at ${descriptor.ipAddress}")
			deviceList.add(DiscoveryDevice(descriptor))
		}

		deviceListChanged()
	}

	fun notResolved(descriptor: Descriptor) {
		if (!started) return

		deviceList.find {
			it.ipAddress == descriptor.ipAddress
		}?.let {
			it.removeDescriptor(descriptor)

			// The device is dropped only when its last descriptor is gone, so losing one type of
			// discovery keeps it listed.
			if (it.numberOfDescriptors == 0) {
				Timber.i("Lost device at ${it.ipAddress}")
				deviceList.remove(it)
			}

			// Fires only when a device was found at that IP, even if the removed type was not
			// present.
			deviceListChanged()
		}
	}

	fun resolveFoundDevice(descriptor: Descriptor, forceRecheck: Boolean) {
		Timber.d("Resolving discovered device by: ${descriptor.type.name} at: ${descriptor.ipAddress}")
		resolverList.forEach {
			var device: DiscoveryDevice? = null

			// With forceRecheck the resolver gets a null device, as if nothing were known at that
			// address.
			if (!forceRecheck) device = deviceList.find { it.ipAddress == descriptor.ipAddress }

			it.resolveFoundDevice(descriptor, device)
		}
	}

	fun resolveLostDevice(descriptor: Descriptor, forceRecheck: Boolean) {
		Timber.d("Lost device by: ${descriptor.type.name} at: ${descriptor.ipAddress}")
		resolverList.forEach {
			var device: DiscoveryDevice? = null

			if (!forceRecheck) device = deviceList.find { it.ipAddress == descriptor.ipAddress }

			it.resolveLostDevice(descriptor, device)
		}
	}

	companion object {
		private val TAG = Resolvers::class.simpleName
	}
}
