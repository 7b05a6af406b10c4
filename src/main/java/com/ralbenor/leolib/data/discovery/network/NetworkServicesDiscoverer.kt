/*
 * Runs DNS-SD discovery for one service type through NsdManager, passing found services to a
 * resolver along with the found callback and reporting lost services straight to lost. start() and
 * stop() share attempts, retryJob, the current listener and a generation counter, guarded by the
 * instance lock. start() does its work in a coroutine and skips it if stop() ran in between, which
 * stop() signals by bumping generation. A failed start clears the listener and schedules a delayed
 * retry, giving up after three attempts.
 */
package com.ralbenor.leolib.data.discovery.network

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

internal class NetworkServicesDiscoverer(
    private val nsdManager: NsdManager,
    private val networkServicesResolver: NetworkServicesResolver,
    private val serviceType: String,
    private val scope: CoroutineScope,
    private val found: (NsdServiceInfo) -> Unit,
    private val lost: (NsdServiceInfo) -> Unit
) {
    companion object {
        private const val TAG = "NetworkServicesDiscoverer"
    }

    /**
     * Counts start attempts since the last stop(); the failure handler reads it to cap retries.
     */
    private var attempts = 0
    private var retryJob: Job? = null
    private var nsdListener: Listener? = null
    /**
     * Bumped by each stop(); a pending start whose captured value no longer matches does nothing.
     */
    private var generation = 0

    @Synchronized
    fun start() {
        val startGeneration = generation
        scope.launch {
            synchronized(this@NetworkServicesDiscoverer) {
                // A stop() issued after this start() was requested cancels it.
                if (startGeneration != generation) return@launch
                // A pending retry is dropped because this start replaces it.
                retryJob?.cancel()
                attempts++
                if (nsdListener == null) {
                    // Only one listener is registered at a time; a second start() while one exists
                    // just logs.
                    nsdListener = Listener()
                    nsdManager.discoverServices(
                        serviceType,
                        NsdManager.PROTOCOL_DNS_SD,
                        nsdListener
                    )
                } else {
                    Timber.d("$TAG - Attempt to start already running discovery for $serviceType")
                }
            }
        }
    }

    /**
     * Stops discovery for this discoverer's service type
     */
    @Synchronized
    fun stop() {
        generation++
        retryJob?.cancel()
        attempts = 0
        if (nsdListener != null) {
            try {
                nsdManager.stopServiceDiscovery(nsdListener)
            } catch (e: IllegalArgumentException) {
                Timber.e("$TAG - Failed to stop discovery for $serviceType - $e")
            }
            // Cleared even when stopping threw, so a later start() registers a fresh listener.
            nsdListener = null
        }
    }

    private inner class Listener : NsdManager.DiscoveryListener {
        override fun onDiscoveryStarted(serviceType: String?) {
            Timber.d("$TAG - Started for $serviceType")
        }

        override fun onServiceFound(service: NsdServiceInfo) {
            Timber.d("$TAG - $serviceType Found: ${service.serviceName}")
            // Resolution runs in a coroutine, and the resolver is handed found to report the
            // result.
            scope.launch {
                networkServicesResolver.resolve(service, found)
            }
        }

        override fun onServiceLost(service: NsdServiceInfo) {
            Timber.d("$TAG - $serviceType Lost: ${service.serviceName}")
            lost(service)
        }

        override fun onDiscoveryStopped(serviceType: String?) {
            Timber.d("$TAG -Stopped for $serviceType")
        }

        override fun onStartDiscoveryFailed(serviceType: String?, errorCode: Int) {
            Timber.d("$TAG - Start discovery failed $attempts times for $serviceType: Error code: $errorCode")
            // Cleared so the retried start() registers a new listener instead of treating
            // discovery as running.
            nsdListener = null
            // attempts already includes this failure, so retries follow attempts 1 and 2, and the
            // third failure (attempts = 3) stops.
            if (attempts < 3) {
                retryJob = scope.launch {
                    delay(1000) // back off 1 second before retrying
                    // A job cancelled by stop() or a newer start() does not restart discovery.
                    if (isActive) {
                        start()
                    }
                }
            } else {
                Timber.d("$TAG - Not retrying. Too many failures for $serviceType")
            }
        }

        override fun onStopDiscoveryFailed(serviceType: String?, errorCode: Int) {
            Timber.d("$TAG - Stop discovery failed for $serviceType: Error code: $errorCode")
        }
    }
}
