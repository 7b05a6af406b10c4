/*
 * Runs at most one suspend block per window of at least duration milliseconds. Blocks sent during
 * a window overwrite each other, and with sendLast the newest one is sent once the window ends.
 */
package com.ralbenor.leolib.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RateLimiter(private val duration: Long, private val sendLast: Boolean, private val coroutineScope: CoroutineScope) {
    private var job: Job? = null
    private var block: (suspend () -> Unit)? = null

    fun send(rateLimitedBlock: suspend () -> Unit) {
        // For example, with duration 500 and sends A, B and C in quick succession, A runs, B is
        // replaced by C, and C is sent after A's job finishes.
        job?.run {
            if (isActive) {
                block = rateLimitedBlock
                return
            }
        }

        // This clears any block stored in an earlier window so that it is not replayed after this
        // one.
        block = null

        val current = coroutineScope.launch {
            // The job stays active until both the cool-down and the block have finished
            launch { delay(duration) }
            launch { rateLimitedBlock() }
        }
        job = current
        coroutineScope.launch {
            current.join()
            if (sendLast) {
                block?.let { next ->
                    send(next)
                }
            }
        }
    }
}
