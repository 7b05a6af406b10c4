/*
 * A resolver exposes two streams: one for products it resolved and one for descriptors it could
 * not resolve.
 */
package com.ralbenor.discovery.resolvers

import com.ralbenor.discovery.Discovered
import com.ralbenor.discovery.device.Descriptor
import kotlinx.coroutines.flow.Flow

interface Resolver {
    val discoveredProductStream: Flow<Discovered>
    val unknownDescriptorStream: Flow<Descriptor>
}
