/*
 * Runs a suspend block repeatedly in a coroutine until stop cancels the job, waiting at least the
 * interval per round and growing the step size passed to the block.
 */
package com.ralbenor.util

import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Utility class that can be used to repeat some executable code in intervals until stop is called.
 */

class StepRepeater {
    private var job: Job? = null

    suspend fun start(interval: Long, minStepSize: Int = 0, maxStepSize: Int = 0, repeatingBlock: suspend (Int, Boolean) -> Unit) {
        stop()
        var stepSize = minStepSize
        // start suspends here until the job ends, normally through stop.
        coroutineScope {
            job = launch {
                var repeatCount = 1
                while (isActive) {
                    // Each round lasts as long as the slower of the delay and the block; the flag
                    // is false only on the first call.
                    awaitAll(
                        async { delay(interval) },
                        async { repeatingBlock(stepSize, repeatCount != 1) }
                    )
                    repeatCount += 1
                    // With min 2 and max 7 the sizes are 2, 4, 6, then stay 6.
                    if (kotlin.math.abs(minStepSize) * repeatCount <= kotlin.math.abs(maxStepSize)) {
                        stepSize = minStepSize * repeatCount
                    }
                }
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }
}
