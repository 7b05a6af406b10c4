/*
 * Debounces updates: each deliver call starts a fresh delay and cancels any earlier one still
 * pending, so only the latest call in the interval runs its block. jobSemaphore guards
 * debounceJob, and launchSemaphore keeps blocks from running concurrently.
 */
package io.mimi.sdk.core.internal.processing

import io.mimi.sdk.core.DispatcherProvider
import io.mimi.sdk.core.controller.processing.ProcessingParameterResult
import io.mimi.sdk.core.controller.processing.ProcessingParameterSupersededException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

class DiscreteDeliverer(
    private val debounceIntervalMillis: Long,
    private val dispatcherProvider: DispatcherProvider,
) : Deliverer {
    /**
     * Latest delay job, compared by identity after waiting to tell whether a call is still
     * current.
     */
    private var debounceJob: Deferred<Unit>? = null
    private val jobSemaphore = Semaphore(1)
    private val launchSemaphore = Semaphore(1)

    override suspend fun deliver(block: suspend () -> ProcessingParameterResult): ProcessingParameterResult {
        val updateJob =
            jobSemaphore.withPermit {
                // A pending debounce is superseded by the newer update
                debounceJob?.let { job ->
                    if (!job.isCompleted) {
                        job.cancel(
                            ProcessingParameterSupersededException("Parameter update was superseded"),
                        )
                    }
                }
                val scope = CoroutineScope(dispatcherProvider.default)
                scope.async { delay(debounceIntervalMillis) }.also { debounceJob = it }
            }

        try {
            // A cancelled delay throws the superseded exception here, turning an overtaken call
            // into a Failure.
            updateJob.await()
        } catch (exception: ProcessingParameterSupersededException) {
            return ProcessingParameterResult.Failure(exception)
        }

        return launchSemaphore.withPermit {
            val jobIsStillCurrent =
                jobSemaphore.withPermit {
                    // A newer call may have replaced debounceJob while this one waited for
                    // launchSemaphore, even though its own delay finished.
                    debounceJob == updateJob
                }

            if (!jobIsStillCurrent) {
                return@withPermit ProcessingParameterResult.Failure(
                    ProcessingParameterSupersededException("Parameter update was superseded"),
                )
            }

            // Runs while holding launchSemaphore, so later calls wait for it to return.
            block()
        }
    }
}
