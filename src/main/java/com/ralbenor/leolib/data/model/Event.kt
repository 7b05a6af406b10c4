/*
 * A closed set of stream events: three signals without data and one carrying an SSE.
 */
package com.ralbenor.leolib.data.model

sealed class Event {
    object Started : Event()
    object Stopped : Event()
    object Refresh : Event()
    data class Data(val sse: SSE) : Event()
}
