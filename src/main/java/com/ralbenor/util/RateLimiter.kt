/*
 * Throttles suspend blocks: the first call runs its block alongside a delay of duration and
 * suspends until both finish, while calls made meanwhile return at once, keeping only their block;
 * with sendLast, the newest kept block is sent once the window closes.
 */
package com.ralbenor.util

import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RateLimiter(
    val duration: Long,
    val sendLast: Boolean
) {
    private var job: Job? = null
    private var block: (suspend () -> Unit)? = null

    suspend fun send(rateLimitedBlock: suspend () -> Unit) {
        if (job != null) {
            // Overwrites any earlier pending block, so only the newest one survives.
            block = rateLimitedBlock
        } else {
            block = null
            coroutineScope {
                job = launch {
                    awaitAll(
                        async { delay(duration) },
                        async { rateLimitedBlock() })
                    // Cleared before resending so the recursive send starts a fresh window.
                    job = null
                    if (sendLast) {
                        block?.let {
                            send(it)
                        }
                    }
                }
            }
        }
    }
}
