/*
 * Wires discovery together: Discoverers produce a descriptor stream, Resolvers consume it, and the
 * resulting Discovered flow is exposed as naimProducts. start and stop drive only the discoverers.
 * A small state machine guards them, so repeated calls have no effect.
 */
package com.ralbenor.discovery

import android.content.Context
import com.android.volley.RequestQueue
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.discovery.discoverers.Discoverers
import com.ralbenor.discovery.resolvers.Resolvers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class DiscoveryManager(private val logger: InAppLogger,
                       queue: RequestQueue,
                       context : Context,
                       scope: CoroutineScope,
                       ioDispatcher: CoroutineDispatcher) : DiscoveredProducts {
    private val discoverers = Discoverers(logger,context,scope)
    /**
     * Resolvers takes the discoverers' descriptor stream, so discoverers must be initialised first
     * and these two fields must keep this order.
     */
    private val resolvers = Resolvers(logger,queue,scope,ioDispatcher,discoverers.descriptorStream)

    /**
     * Output stream of discovered products
     * This will return (some) products as they are discovered on the network
     */
    override val naimProducts: Flow<Discovered> = resolvers.discoveredProductStream

    private enum class DiscoveryState { INITIALISED, STARTED, STOPPED }

    private var currentState : DiscoveryState = DiscoveryState.INITIALISED
    /**
     * Start the discovery process
     */
    override fun start() {
        // Restarting after stop is allowed. A second start while STARTED does nothing, so
        // discoverers.start() is not called twice in a row.
        if (currentState == DiscoveryState.INITIALISED || currentState == DiscoveryState.STOPPED) {
            logger.log(LogGroup, "Starting Discovery")
            discoverers.start()
            currentState = DiscoveryState.STARTED
        }
    }

    /**
     * Stop the discovery process
     */
    override fun stop() {
        // Calling stop from INITIALISED or STOPPED does nothing.
        if (currentState == DiscoveryState.STARTED) {
            logger.log(LogGroup, "Stopping Discovery")
            discoverers.stop()
            currentState = DiscoveryState.STOPPED
        }
    }
}
