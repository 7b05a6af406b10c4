/*
 * Passes every Artists value, null included, unchanged to the wrapped collector without filtering.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.browse.Artists
import kotlinx.coroutines.flow.FlowCollector

internal class ArtistsForwarder(private val flow: FlowCollector<Artists?>) : FlowCollector<Artists?> {
    override suspend fun emit(value: Artists?) {
        flow.emit(value)
    }
}
