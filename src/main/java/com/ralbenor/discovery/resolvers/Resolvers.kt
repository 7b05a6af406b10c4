/*
 * Chains the Leo resolver and the legacy resolver behind a per-IP state map that stops duplicate
 * work. Incoming descriptors pass the filter first, then go to the Leo resolver. The legacy
 * resolver receives only what Leo rejects. Whatever legacy also rejects is marked FAILED and
 * logged. A resolved product from either resolver marks its IP RESOLVED as it flows out.
 */
package com.ralbenor.discovery.resolvers

import com.android.volley.RequestQueue
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.discovery.Discovered
import com.ralbenor.discovery.device.Descriptor
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class Resolvers(
    logger: InAppLogger,
    queue: RequestQueue,
    scope: CoroutineScope,
    ioDispatcher: CoroutineDispatcher,
    descriptorStream: Flow<Descriptor>
) {
    private val productResolveStateMap = ConcurrentHashMap<String, ResolveState>()
    private val filteredDescriptorStream: Flow<Descriptor> = descriptorStream
        .filter {
            val productState = productResolveStateMap[it.ipAddress.value]
            val shouldProcess = productState != ResolveState.RESOLVING && productState != ResolveState.RESOLVED
            if (shouldProcess) {
                productResolveStateMap[it.ipAddress.value] = ResolveState.RESOLVING
            }

            shouldProcess
        }

    private val leoResolver = LeoDeviceResolver(logger, queue, scope, ioDispatcher, filteredDescriptorStream)
    private val legacyResolver = LegacyDeviceResolver(logger, queue, scope, ioDispatcher, leoResolver.unknownDescriptorStream)

    /**
     * The RESOLVED mark is set inside onEach, so it happens only while something collects this
     * flow.
     */
    val discoveredProductStream: Flow<Discovered> = merge(leoResolver.discoveredProductStream, legacyResolver.discoveredProductStream)
        .onEach { productResolveStateMap[it.ip.value] = ResolveState.RESOLVED }

    init {
        scope.launch {
            // Marking an IP FAILED lets the filter admit it again the next time it is seen.
            legacyResolver.unknownDescriptorStream.collect { unknownDescriptor ->
                productResolveStateMap[unknownDescriptor.ipAddress.value] = ResolveState.FAILED
                logger.log("DISCOVERY", "Non Naim Product at ${unknownDescriptor.ipAddress}")
            }
        }
    }

    /**
     * An IP with no entry in the map has never passed the filter.
     */
    private enum class ResolveState {
        RESOLVING, RESOLVED, FAILED
    }
}
