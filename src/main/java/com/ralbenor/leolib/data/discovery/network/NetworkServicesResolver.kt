/*
 * Queues NsdServiceInfo resolves and sends them to NsdManager one at a time, with each listener
 * callback launching the next step on the scope. Callers get the resolved info through their
 * callback, and failed services are requeued after a delay until their attempts reach the limit.
 * The resolving flag stops a second chain from starting while one is still running.
 */
package com.ralbenor.leolib.data.discovery.network

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Resolve network service repeatedly
 *
 * Services are queued and resolved one at a time through NsdManager,
 * retrying failed resolves a limited number of times.
 */
internal class NetworkServicesResolver(
    private val nsdManager: NsdManager,
    internal val scope: CoroutineScope
) {

    private data class ResolveData(
        val service: NsdServiceInfo,
        val resolved: (NsdServiceInfo) -> Unit
    ) {
        /**
         * Kept outside the constructor so it is left out of equals and hashCode, and the count
         * stays with the object when it is requeued.
         */
        var attempts = 0
    }

    private val resolveList: MutableList<ResolveData> = mutableListOf()
    private var resolving = false

    fun resolve(service: NsdServiceInfo, resolved: (NsdServiceInfo) -> Unit) {
        resolve(ResolveData(service, resolved))
    }

    private fun resolve(serviceObj: ResolveData) {
        Timber.d("NetworkServicesResolver - Adding ${serviceObj.service.serviceName} to resolve queue")
        resolveList.add(serviceObj)
        // Only starts a chain when none is running, so no two resolves overlap.
        if (!resolving) resolver()
    }

    companion object {
       private const val TAG = "NetworkServicesResolver"
       private const val MAX_CONSECUTIVE_RETRIES = 3
    }

    private fun resolver() {
        resolving = true
        if (resolveList.isNotEmpty()) {
            // Takes from the end, so the most recently queued service is resolved first.
            val next = resolveList.removeAt(resolveList.lastIndex)
            // Counted before resolving, so on the third failure attempts is 3, which is not below
            // the limit, and the service is dropped.
            next.attempts++

            nsdManager.resolveService(next.service, object : NsdManager.ResolveListener {
                override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
                    val errorString = when (errorCode) {
                        0 -> "FAILURE_INTERNAL_ERROR"
                        3 -> "FAILURE_ALREADY_ACTIVE"
                        4 -> "FAILURE_MAX_LIMIT"
                        else -> "UNKNOWN ERROR"
                    }

                    Timber.d("NetworkServicesResolver - Resolve failed ${next.attempts} times for: $serviceInfo - ErrorCode: $errorCode, $errorString")

                    if (next.attempts < MAX_CONSECUTIVE_RETRIES) {
                        scope.launch {
                            // Delay quickly then add to queue to try again
                            delay(1000)
                            resolve(next)
                        }
                    } else {
                        // Log failure and stop retrying
                        Timber.e("NetworkServicesResolver - Not retrying. Too many failures for $serviceInfo")
                    }

                    // Runs whether or not a retry was scheduled, so the queue keeps moving while
                    // the retry waits.
                    scope.launch {
                        // Continue with the next queued service
                        resolver()
                    }
                }

                override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
                    Timber.d("NetworkServicesResolver - Resolved: $serviceInfo")
                    next.resolved(serviceInfo)
                    scope.launch {
                        // Continue with the next queued service
                        resolver()
                    }
                }

            })
        } else {
            // Clearing the flag lets the next resolve call start a new chain.
            resolving = false
        }
    }
}
