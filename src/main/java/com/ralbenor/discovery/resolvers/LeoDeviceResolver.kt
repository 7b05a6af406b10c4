/*
 * Sorts incoming device descriptors into resolved products and leftovers that it could not
 * resolve. Each collected descriptor gets its own child coroutine, so a slow port probe or lookup
 * does not hold up the rest. A descriptor counts as Leo if it is already typed as Leo or if port
 * 15081 answers. Leo descriptors are then resolved through LeoSystemResolve over the Volley queue.
 * A failed probe or a null lookup result sends the descriptor to the unknown stream, for the next
 * resolver in line to take.
 */
package com.ralbenor.discovery.resolvers

import com.android.volley.RequestQueue
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.discovery.Discovered
import com.ralbenor.discovery.device.Descriptor
import com.ralbenor.discovery.helpers.IsPortOpen
import com.ralbenor.discovery.helpers.LeoSystemResolve
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class LeoDeviceResolver(
    private val logger: InAppLogger,
    private val queue: RequestQueue,
    scope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
    private val discovered: Flow<Descriptor>
) : Resolver {

    /**
     * The buffer has no replay and suspends when full. With no subscriber, an emitted product is
     * simply lost.
     */
    private val _discoveredProductStream = MutableSharedFlow<Discovered>(extraBufferCapacity = 50)
    override val discoveredProductStream: SharedFlow<Discovered> = _discoveredProductStream.asSharedFlow()

    /**
     * Emitting here never suspends. Once 100 descriptors are waiting, the oldest are discarded to
     * make room.
     */
    private val _unknownDescriptorStream = MutableSharedFlow<Descriptor>(extraBufferCapacity = 100, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    override val unknownDescriptorStream: SharedFlow<Descriptor> = _unknownDescriptorStream.asSharedFlow()

    init {
        // Collection starts at construction and lasts as long as the given scope.
        scope.launch {
            discovered.collect { discovered ->
                launch {
                    // Descriptors not typed as Leo are probed on the Leo port before resolving
                    val isLeo = discovered.type == Descriptor.Type.NAIMLEO || IsPortOpen.isOpen(discovered.ipAddress, 15081, ioDispatcher)
                    if (!isLeo) {
                        _unknownDescriptorStream.emit(discovered)
                        return@launch
                    }

                    // A null result is handled the same way as a failed port probe.
                    LeoSystemResolve(logger).getDiscovered(queue, discovered.ipAddress, ioDispatcher)?.let {
                        logger.log("DISCOVERY", "Resolved Leo - SYSTEM: ${it.ip}")
                        _discoveredProductStream.emit(it)
                    } ?: _unknownDescriptorStream.emit(discovered)
                }
            }
        }
    }
}
