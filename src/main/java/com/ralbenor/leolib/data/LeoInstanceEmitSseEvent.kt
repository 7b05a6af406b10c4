/*
 * Every SSE signals the awake flow first; only one with a non-blank ussi is then published as a
 * data event.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.Event
import com.ralbenor.leolib.data.model.SSE

internal suspend fun LeoInstance.emitSseEvent(aSSE: SSE) {
    _awake.emit(Unit)
    if (aSSE.ussi.isNotBlank()) {
        _sseEvents.emit(Event.Data(aSSE))
    }
}
