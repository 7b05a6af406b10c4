/*
 * Sorts network descriptors into resolved products and unresolved leftovers. Collection starts in
 * the constructor, and each descriptor gets its own coroutine. Analyser-type descriptors become a
 * NetApiAnalyser without any network request. Every other descriptor is checked for an open port
 * 8080 and then passed to testForLegacy. Successes go to discoveredProductStream and failures to
 * unknownDescriptorStream; neither flow replays, so anything emitted before a subscriber attaches
 * is lost.
 */
package com.ralbenor.discovery.resolvers

import com.android.volley.RequestQueue
import com.prirador.domain.entities.ProductType
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.discovery.Discovered
import com.ralbenor.discovery.LegacyInfo
import com.ralbenor.discovery.createLegacyId
import com.ralbenor.discovery.device.Descriptor
import com.ralbenor.discovery.helpers.IsPortOpen
import com.ralbenor.discovery.testForLegacy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

internal class LegacyDeviceResolver(
    logger: InAppLogger,
    queue: RequestQueue,
    scope: CoroutineScope,
    ioDispatcher: CoroutineDispatcher,
    discovered: Flow<Descriptor>
) : Resolver {

    /**
     * With the default overflow policy, once 50 items sit unread by a subscriber, emit suspends
     * that descriptor's coroutine rather than losing a product.
     */
    private val _discoveredProductStream = MutableSharedFlow<Discovered>(extraBufferCapacity = 50)
    override val discoveredProductStream: SharedFlow<Discovered> = _discoveredProductStream.asSharedFlow()

    /**
     * Unknown descriptors never hold up resolution: past 100 unread, the oldest are discarded and
     * emit returns at once.
     */
    private val _unknownDescriptorStream = MutableSharedFlow<Descriptor>(extraBufferCapacity = 100, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    override val unknownDescriptorStream: SharedFlow<Descriptor> = _unknownDescriptorStream.asSharedFlow()

    init {
        scope.launch {
            // The inner launch lets a slow port probe or request run alongside others, so output
            // order follows completion time, not arrival order.
            discovered.collect { descriptor ->
                launch {

                    if (descriptor.type == Descriptor.Type.NETAPIANALYSER) {

                        // An analyser descriptor without a udn or a legacy id is passed on as
                        // unknown.
                        val descriptorUdn = descriptor.udn
                        val legacyId = createLegacyId(descriptor)
                        if (descriptorUdn == null || legacyId == null) {
                            _unknownDescriptorStream.emit(descriptor)
                            return@launch
                        }

                        // build a dummy update info from the descriptor and emit an analyser.
                        val info = object : LegacyInfo {
                            override val udn: String = descriptorUdn
                            // Missing fields fall back: model to ProductType.UNKNOWN, and
                            // friendlyName to the IP address text.
                            override val model = descriptor.model ?: ProductType.UNKNOWN
                            override val friendlyName = descriptor.friendlyName ?: descriptor.ipAddress.value
                        }
                        _discoveredProductStream.emit(
                            Discovered.NetApiAnalyser(
                                productId = legacyId,
                                ip = descriptor.ipAddress,
                                update = info
                            )
                        )
                    } else {
                        // Probing the port first means hosts with port 8080 closed go straight to
                        // unknown without a testForLegacy request.
                        if (!IsPortOpen.isOpen(descriptor.ipAddress, 8080, ioDispatcher)) {
                            _unknownDescriptorStream.emit(descriptor)
                            return@launch
                        }

                        val legacy = testForLegacy(logger, queue, descriptor.ipAddress)

                        // A null result from testForLegacy sends the descriptor to the unknown
                        // stream.
                        if (legacy != null) {
                            logger.log("DISCOVERY", "Resolved Legacy: ${legacy.update.friendlyName}(${descriptor.ipAddress})")
                            _discoveredProductStream.emit(legacy)
                        } else {
                            _unknownDescriptorStream.emit(descriptor)
                        }
                    }
                }
            }
        }
    }
}
