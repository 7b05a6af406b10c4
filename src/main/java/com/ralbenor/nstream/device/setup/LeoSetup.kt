/*
 * Adapts four Leo device objects (system, googlecast, power and analytics) to the Setup interface
 * used during first-time setup. On construction it seeds the completion flag from the system
 * object, updates it through a system observer, and starts fetching all four objects, only logging
 * failures. The suspend methods wrap callback-style Leo calls with suspendCoroutine and resume
 * with true when the callback reports no error. Google Cast terms are read only after the
 * googlecast object has been fetched again.
 */
package com.ralbenor.nstream.device.setup

import com.ralbenor.leo.LeoAnalytics
import com.ralbenor.leo.LeoGooglecast
import com.ralbenor.leo.LeoPower
import com.ralbenor.leo.LeoSystem
import com.ralbenor.naimproduct.model.Setup
import com.ralbenor.naimproduct.model.Setup.Failure
import com.ralbenor.types.Request
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import timber.log.Timber

class LeoSetup(
    private val system: LeoSystem,
    private val googlecast: LeoGooglecast,
    private val power: LeoPower,
    private val analytics: LeoAnalytics
) : Setup {
    /**
     * Read once at construction; after that, only the observer in init or setSetupComplete change
     * it.
     */
    override var isSetupComplete: Boolean = system.isFirstTimeSetupComplete
        private set

    fun setSetupComplete(isSetupComplete: Boolean) {
        this.isSetupComplete = isSetupComplete
    }

    init {
        // Callbacks that carry an error or a null system are ignored, so the flag keeps its last
        // value.
        system.observe { system, e ->
            if (system != null && e == null) {
                setSetupComplete(system.isFirstTimeSetupComplete)
            }
        }

        // Fetch first time setup properties
        googlecast.ensureComplete { _, e ->
            if (e != null) {
                Timber.w("Error fetching GOOGLECAST")
            }
        }

        system.ensureComplete { _, e ->
            if (e != null) {
                Timber.w("Error fetching SYSTEM")
            }
        }

        power.ensureComplete { _, e ->
            if (e != null) {
                Timber.w("Error fetching POWER")
            }
        }

        analytics.ensureComplete { _, e ->
            if (e != null) {
                Timber.w("Error fetching ANALYTICS")
            }
        }


    }

    /**
     * Returns whatever the system setter reports; the local isSetupComplete flag is not set here
     * directly.
     */
    override suspend fun setupComplete(isSetupComplete :Boolean) : Boolean {
        return system.setFirstTimeSetupComplete(isSetupComplete)
    }

    /**
     * Suspends until the callback fires; the error itself is dropped, so callers only see true or
     * false.
     */
    override suspend fun acceptGoogleCastTerms(accept: Boolean) = suspendCoroutine<Boolean> { cont ->
        googlecast.setChromecastTerms(accept) { _, error -> cont.resume(error == null) }
    }

    override suspend fun hasAllowedGoogleCastTerms() : Request<Boolean, Failure>  {
        // Make sure LeoGooglecast is valid.
        val fetched = ensureGooglecastComplete()
        // When the fetch fails, an UNKNOWN_ERROR failure is returned instead of reading isTerms.
        return if (fetched)
            Request.Success(googlecast.isTerms)
        else
            Request.Failure(reason = Setup.Failure.UNKNOWN_ERROR, message = "Failed to fetch Leo object")
    }

    override suspend fun enableGoogleCastAnalytics(enable: Boolean) = suspendCoroutine<Boolean> { cont ->
        googlecast.setChromecastUsage(enable) { _, error ->
            cont.resume(error == null)
        }
    }

    override suspend fun enableUpnpServerMode(enable: Boolean) = suspendCoroutine<Boolean> { cont ->
        power.setServerMode(enable) { _, error ->
            cont.resume(error == null)
        }
    }

    override suspend fun enableDeviceAnalytics(enable: Boolean) = suspendCoroutine<Boolean> { cont ->
        analytics.enable(enable) { _, error -> cont.resume(error == null) }
    }

    /**
     * The caller stays suspended until ensureComplete calls back; a null throwable maps to true.
     */
    private suspend fun ensureGooglecastComplete() = suspendCoroutine<Boolean> { cont ->
        googlecast.ensureComplete { _, throwable ->
            cont.resume(throwable == null)
        }
    }
}
