package com.ralbenor.nstream.device.firmware

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Short-lived events can cause noise if mean for UI states.
 * This can mean de-glitching is needed in some areas.
 *
 * NB. This awaits 'true'. Any non-true value causes a debounced 'false'
 */
class UpdateStateDeGlitcher(
    private val lag: Long,
    private val scope: CoroutineScope
) {

    private val _isUpdating = MutableStateFlow(false)

    val isUpdating: StateFlow<Boolean>
        get() = _isUpdating

    private var _pending = AtomicBoolean(false)

    /**
     * 'true' is published at once; 'false' is applied only after lag milliseconds, and only if no
     * 'true' has been recorded by then.
     */
    fun tryValue(value: Boolean) {
        if (value) {
            _pending.set(true)
            _isUpdating.value = true
        } else {
            _pending.set(false)
            if (!_pending.get()) {
                scope.launch {
                    delay(lag)
                    // Checked again after the delay so that a 'true' arriving during the lag wins.
                    if (!_pending.get()) {
                        _isUpdating.value = false
                    }
                }
            }
        }
    }

}
