/*
 * Runs Android NSD discovery for one service type. Found services are passed with the found
 * callback to nsdResolve, and lost services go straight to lost. start registers a new Listener
 * from a coroutine unless one is already active. A failed start clears the listener and retries
 * after one second, up to RETRY_LIMIT attempts. stop unregisters the listener, resets the attempt
 * count and makes any start queued before it do nothing. start and stop work on the shared fields
 * under the instance monitor.
 */
package com.ralbenor.discovery.helpers

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

class NsdDiscover(private val nsdManager: NsdManager,
                  private val nsdResolve: NsdResolve,
                  private val serviceType: String,
                  private val scope: CoroutineScope,
                  private val found: (NsdServiceInfo) -> Unit,
                  private val lost: (NsdServiceInfo) -> Unit) {

    private var attempts = 0
    private var retryJob: Job? = null
    private var nsdListener: Listener? = null
    /**
     * Raised by each stop, so a start can tell whether a stop happened after it was called.
     */
    private var stopCount = 0

    fun start() {
        // The count is read before launching, so if stop runs before the coroutine does, the
        // counts differ and this start is abandoned.
        val stops = synchronized(this) { stopCount }
        scope.launch {
            synchronized(this@NsdDiscover) {
                if (stops != stopCount) return@launch
                retryJob?.cancel()
                // Counts starts since the last stop: with RETRY_LIMIT 3, failures on attempts 1
                // and 2 schedule a retry and a failure on attempt 3 does not.
                attempts++

                if (nsdListener == null) {
                    nsdListener = Listener().apply {
                        nsdManager.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, this)
                    }
                } else {
                    Timber.d("$TAG - Attempt to start already running discovery for $serviceType")
                }
            }
        }
    }

    fun stop() {
        synchronized(this) {
            stopCount++
            retryJob?.cancel()
            attempts = 0
            nsdListener?.let {
                try {
                    nsdManager.stopServiceDiscovery(it)
                } catch (ex: IllegalArgumentException) {
                    Timber.e("$TAG - Failed to stop discovery for $serviceType - $ex")
                }

                // Cleared even when stopping threw, so a later start can register a new listener.
                nsdListener = null
            }
        }
    }

    inner class Listener : NsdManager.DiscoveryListener {

        override fun onDiscoveryStarted(serviceType: String) {
            Timber.d("$TAG - Started for $serviceType")
        }

        override fun onDiscoveryStopped(serviceType: String) {
            Timber.d("$TAG -Stopped for $serviceType")
        }

        override fun onServiceFound(service: NsdServiceInfo) {
            Timber.d("$TAG - $serviceType Found: ${service.serviceName}")
            scope.launch {
                nsdResolve.resolve(service, found)
            }
        }

        override fun onServiceLost(service: NsdServiceInfo) {
            Timber.d("$TAG - $serviceType Lost: ${service.serviceName}")
            lost(service)
        }

        override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
            Timber.d("$TAG - Start discovery failed $attempts times for $serviceType: Error code: $errorCode")
            // Without clearing, the retried start would only log that discovery is already
            // running.
            nsdListener = null

            if (attempts < RETRY_LIMIT) {
                // The retry goes through start, which rereads stopCount, and stop cancels this
                // job.
                retryJob = scope.launch {
                    delay(1_000L)
                    if (isActive) {
                        start()
                    }
                }
            } else {
                Timber.d("$TAG - Not retrying. Too many failures for $serviceType")
            }
        }

        override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
            Timber.d("$TAG - Stop discovery failed for $serviceType: Error code: $errorCode")
        }
    }

    companion object {
        private const val RETRY_LIMIT = 3
        private const val TAG = "NsdDiscover"
    }

}
