/*
 * Callable wrapper that runs its action only when at least delay has passed since the previous
 * run. Calls inside that window are discarded rather than postponed.
 */
package com.common.ralbenor.extensions

import kotlin.time.Duration
import kotlin.time.Duration.Companion.nanoseconds

class Debounced(private val delay: Duration,
                private val now: () -> Long = { System.nanoTime() },
                private val action: () -> Unit) : () -> Unit {

    private var lastInvocationTime: Long? = null

    override fun invoke() {
        val elapsed = elapsed()
        // skip the action while the delay since the last run has not passed yet
        elapsed
            ?.run { (delay - this).let { if (it <= Duration.ZERO) it else return } }
        execute()
    }

    private fun execute() {
        action()
        // The time is taken after the action returns, so the window starts when the action ends.
        lastInvocationTime = now()
    }

    private fun elapsed(): Duration? {
        val last = lastInvocationTime ?: return null
        return (now() - last).nanoseconds
    }
}
