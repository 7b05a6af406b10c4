/*
 * Contract for a startable, stoppable source that emits discovered products as a flow.
 */
package com.ralbenor.discovery

import kotlinx.coroutines.flow.Flow

interface DiscoveredProducts {
    val naimProducts: Flow<Discovered>
    fun start()
    fun stop()
}
