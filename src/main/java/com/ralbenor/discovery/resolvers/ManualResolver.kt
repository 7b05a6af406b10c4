/*
 * Reports descriptors of the MANUAL type as resolved when found and as not resolved when lost,
 * deciding from the type alone; descriptors of other types get no notification here.
 */
package com.ralbenor.discovery.resolvers

import com.ralbenor.discovery.device.Descriptor
import com.ralbenor.discovery.device.DiscoveryDevice

/**
 * The ManualResolver will unconditionally resolve on any manually added DiscoveryDevice instance.
 */
class ManualResolver
internal constructor() : Resolver() {

    // The device argument is ignored in both overrides; only the descriptor type decides.
    override fun resolveLostDevice(descriptor: Descriptor, device: DiscoveryDevice?) {
        if (descriptor.type == Descriptor.Type.MANUAL) {
            notifyNotResolved(descriptor)
        }
    }

    override fun resolveFoundDevice(descriptor: Descriptor, device: DiscoveryDevice?) {
        if (descriptor.type == Descriptor.Type.MANUAL) {
            notifyResolved(descriptor)
        }
    }
}
