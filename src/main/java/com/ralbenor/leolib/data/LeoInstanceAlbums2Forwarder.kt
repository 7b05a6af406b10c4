package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.browse.Albums
import kotlinx.coroutines.flow.FlowCollector

/**
 * This class forwards all events received to another flow.
 */
private class LeoInstanceAlbums2Forwarder(
    private val downstream: FlowCollector<Albums>
) : FlowCollector<Albums> {
    override suspend fun emit(value: Albums) {
        // Suspends until downstream finishes with the value, so its backpressure reaches the
        // upstream emitter.
        downstream.emit(value)
    }
}
