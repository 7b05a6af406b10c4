/*
 * Keeps a Boolean that turns true at once but turns false only after timeout milliseconds pass
 * with no newer update.
 */
package com.ralbenor.nstream.device.firmware

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DebounceTrues(
    initialValue: Boolean,
    private val timeout: Long, // milliseconds
    private val coroutineScope: CoroutineScope
) {
    private var job: Job? = null
    private val _flow = MutableStateFlow(initialValue)
    val flow: Flow<Boolean>
        get() = _flow

    var value: Boolean
    get() = _flow.value
    set(value) {
        update(value)
    }

    private fun update(value: Boolean) {
        // Cancelling first means a true arriving within the timeout keeps the state true, and
        // another false restarts the timer.
        job?.cancel()
        if (value) {
            _flow.value = value
        } else if (_flow.value) {
            job = coroutineScope.launch {
                delay(timeout)
                _flow.value = value
            }
        }
    }
}
