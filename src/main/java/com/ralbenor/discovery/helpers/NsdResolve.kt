/*
 * Serializes NSD service resolution so that only one resolveService request runs at a time, while
 * callers can add services with a callback at any time. The resolving flag shows that a chain is
 * in progress. Each listener callback, on success or on failure, launches resolver() again on the
 * scope to take the next entry. The chain ends when the queue is empty, which clears the flag.
 * Entries are taken newest first, and a failed entry is re-queued after a one-second delay until
 * it reaches the retry limit.
 */
package com.ralbenor.discovery.helpers

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import com.common.ralbenor.ConcurrentMutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class NsdResolve(private val scope: CoroutineScope, private val nsdManager: NsdManager) {
    companion object {
        private const val TAG = "NetworkServicesResolver"
        private const val RETRY_LIMIT = 3
    }

    /**
     * Pairs a service with the callback to run on success. attempts is declared outside the
     * constructor, so it is left out of data-class equality, and it counts resolveService calls
     * for this entry across its retries.
     */
    private data class ResolveData(val service: NsdServiceInfo, val resolved: (NsdServiceInfo) -> Unit) {
        var attempts = 0
    }

    private val resolveList = ConcurrentMutableList<ResolveData>()

    /**
     * True while a chain is running. New entries then only join the queue, and the running chain
     * picks them up later.
     */
    private var resolving = false

    suspend fun resolve(service: NsdServiceInfo, resolved: (NsdServiceInfo) -> Unit) {
        resolve(ResolveData(service, resolved))
    }

    private suspend fun resolve(serviceObj: ResolveData) {
        Timber.d("$TAG - Adding ${serviceObj.service.serviceName} to resolve queue")
        resolveList.add(serviceObj)
        if (resolving) return
        resolver()
    }

    private suspend fun resolver() {
        resolving = true

        if (resolveList.isNotEmpty()) {
            resolveList
                // Take the most recently queued service
                .removeLastOrNull()
                ?.let { data ->
                    data.attempts++
                    nsdManager.resolveService(data.service, object : NsdManager.ResolveListener {
                        override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
                            val message = when (errorCode) {
                                NsdManager.FAILURE_ALREADY_ACTIVE -> "FAILURE_ALREADY_ACTIVE"
                                NsdManager.FAILURE_INTERNAL_ERROR -> "FAILURE_INTERNAL_ERROR"
                                NsdManager.FAILURE_MAX_LIMIT -> "FAILURE_MAX_LIMIT"
                                else -> "UNKNOWN ERROR"
                            }
                            Timber.d("$TAG - Resolve failed ${data.attempts} times for: $serviceInfo - ErrorCode: $errorCode, $message")
                            // Retry
                            if (data.attempts < RETRY_LIMIT) {
                                // With RETRY_LIMIT 3, failures after attempts 1 and 2 re-queue the
                                // same entry after a second. This allows at most three
                                // resolveService calls per entry, and the third failure is only
                                // logged.
                                scope.launch {
                                    // Wait for a second
                                    delay(1000)
                                    resolve(data)
                                }
                            } else {
                                Timber.e("$TAG - Not retrying. Too many failures for $serviceInfo")
                            }
                            // Moves on to the next queued entry without waiting for the delayed
                            // retry.
                            scope.launch { resolver() }
                        }

                        override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
                            Timber.d("$TAG - Resolved: $serviceInfo")
                            data.resolved(serviceInfo)
                            scope.launch { resolver() }
                        }
                    })
                } ?: run {
                resolving = false
            }
        } else {
            resolving = false
        }
    }
}
