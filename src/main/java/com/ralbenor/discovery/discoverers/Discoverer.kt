/*
 * Common contract for a discovery source that streams device descriptors.
 */
package com.ralbenor.discovery.discoverers

import com.ralbenor.discovery.device.Descriptor
import kotlinx.coroutines.flow.Flow

interface Discoverer {
    val descriptorStream: Flow<Descriptor>
    fun start()
    fun stop()
}
