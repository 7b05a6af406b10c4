/*
 * Connects the app to one product and keeps it awake while connected. bind switches the product on
 * and polls until its power state reads On. It then brings the product's endpoints to a complete
 * state and starts a loop that sends keepAwake every minute. unbind stops that loop. All work runs
 * in one scope built from the model scope. isBound is read or changed by bind, unbind, the
 * keep-awake loop and the foreground watcher. While bound, going to the background stops the loop.
 * Returning to the foreground refreshes endpoints and restarts the loop if power is still On.
 */
package com.ralbenor.nstream.device.userconnect

import com.common.ralbenor.ModelLayerBackgroundObserver
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.leo.LeoAlarms
import com.ralbenor.leo.LeoAutomation
import com.ralbenor.leo.LeoFavourites
import com.ralbenor.leo.LeoImport
import com.ralbenor.leo.LeoInputBluetooth
import com.ralbenor.leo.LeoInputs
import com.ralbenor.leo.LeoLevels
import com.ralbenor.leo.LeoMultiroom
import com.ralbenor.leo.LeoNetwork
import com.ralbenor.leo.LeoNowPlaying
import com.ralbenor.leo.LeoPlayQueue
import com.ralbenor.leo.LeoPlaylists
import com.ralbenor.leo.LeoPower
import com.ralbenor.leo.LeoRipMonitor
import com.ralbenor.leo.LeoRootObject
import com.ralbenor.leo.LeoSpotify
import com.ralbenor.leo.LeoSystem
import com.ralbenor.leo.LeoTidal
import com.ralbenor.leo.LeoUpdate
import com.ralbenor.leo.LeoUserInterface
import com.ralbenor.naimproduct.model.ProductFeature
import com.ralbenor.naimproduct.model.ProductFeatures
import com.ralbenor.naimproduct.model.UserConnection
import com.ralbenor.nstream.device.Leo
import com.ralbenor.nstream.device.complete
import com.ralbenor.nstream.device.forceUpdate
import com.ralbenor.types.Request
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class LeoUserConnection(
    internal val tempLeo: Leo,
    private val system: LeoSystem,
    internal val power: LeoPower,
    private val network: LeoNetwork,
    private val inputs: LeoInputs,
    private val alarms: LeoAlarms,
    private val update: LeoUpdate,
    private val favourites: LeoFavourites,
    private val levels: LeoLevels,
    private val ripMonitor: LeoRipMonitor,
    private val nowPlaying: LeoNowPlaying,
    private val playQueue: LeoPlayQueue,
    private val playlists: LeoPlaylists,
    private val bluetooth: LeoInputBluetooth,
    private val automation: LeoAutomation,
    private val `import`: LeoImport,
    private val spotify: LeoSpotify,
    private val tidal: LeoTidal,
    private val multiroom: LeoMultiroom,
    private val userInterface: LeoUserInterface,
    private val productFeatures: ProductFeatures,
    modelScoped: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
    private val modelLayerBackgroundObserver: ModelLayerBackgroundObserver,
    internal val logger: InAppLogger,
) : UserConnection {
    /**
     * Set true once power reads On and cleared by unbind. The keep-awake loop exits when it is
     * false, and the foreground watcher ignores events while it is false.
     */
    internal val isBound = AtomicBoolean(false)
    /**
     * Lets only one bind run at a time through compareAndSet. It is reset on both the success path
     * and the failure path.
     */
    private val bindInProgress = AtomicBoolean(false)
    /**
     * Holds the current keep-awake job. startKicker cancels the old one before replacing it, so
     * this field tracks at most one loop.
     */
    private var ensureProductIsOn: Job? = null
    override val isBindValid: MutableStateFlow<Boolean>
    internal val logGroup = "Connect"
    private val productId: ProductId = tempLeo.id

    // Own scope built on the model scope's context
    private val scope: CoroutineScope = CoroutineScope(modelScoped.coroutineContext + CoroutineName("LeoConnection"))

    init {
        scope.launch {
            modelLayerBackgroundObserver.isForeground.collect { isFG ->
               if (!isBound.get()) return@collect

                if (!isFG) {
                    cancelKicker()
                } else {
                    // This refreshes the power state before the check below, so the check sees the
                    // product's current state rather than a cached one.
                    endpointForProductRefresh()
                    if (power.powerState == LeoPower.PowerState.On) {
                        startKicker()
                    }
                }
            }
        }

        isBindValid = MutableStateFlow(true)
    }

    override suspend fun bind(): Request<UserConnection.Success, UserConnection.Failure> {
        // The work runs inside the connection's own scope and is awaited, so the caller gets the
        // final result.
        return scope.async {
            if (isBound.get()) {
                logger.log(logGroup, productId, "Already Bound")
                return@async Request.Success(connectionIsSuccessful())
            }

            // A second caller arriving while a bind is running does not wait for the first. It
            // takes the else branch and fails at once with BIND_ALREADY_IN_PROGRESS.
            if (bindInProgress.compareAndSet(false, true)) {
                logger.log(logGroup, productId, "Attempting Bind")

                // turnProductOn returns null on success and a Failure otherwise. The in-progress
                // flag is cleared before that failure is returned, so a later bind can try again.
                turnProductOn()?.let {
                    bindInProgress.set(false)
                    return@async Request.Failure(it, "Failed to bind")
                }

                // turnProductOn has already set isBound on success; this line leaves it true.
                isBound.set(true)
                bindInProgress.set(false)
                return@async Request.Success(connectionIsSuccessful())

            } else {
                logger.log(logGroup, productId, "Device is binding already.  Hammering this function seems suss, most likely a programming error.", LogLevel.Error)
                return@async Request.Failure(UserConnection.Failure.BIND_ALREADY_IN_PROGRESS, null)
            }

        }.await()
    }

    /**
     * Binding succeeds either way. The result only tells the caller whether first time setup still
     * has to run.
     */
    private fun connectionIsSuccessful() = if (system.isFirstTimeSetupComplete) UserConnection.Success.COMPLETED else UserConnection.Success.COMPLETED_BUT_REQUIRES_FIRST_TIME_SETUP

    /**
     * Turns the power callback into a suspend call. An error is only logged. The callback's result
     * decides the outcome, and a null result counts as false.
     */
    private suspend fun powerOn(): Boolean {
        return suspendCoroutine {
            power.setPowerState(LeoPower.PowerState.On) { result: Boolean?, error: Throwable? ->
                if (error != null) {
                    logger.log(logGroup, "Failed to Power On. ${error.localizedMessage}", LogLevel.Warning)
                }

                if (result != null) {
                    it.resume(result)
                } else {
                    it.resume(false)
                }
            }
        }
    }

    /**
     * Polls every 500 ms. Checks happen at 0, 500, and so on up to 5000 ms, which is 11 checks.
     * After the 11th delay timeLeft is -500, so TIMEOUT comes after about 5.5 s.
     */
    private suspend fun turnProductOn(): UserConnection.Failure? {
        val start = System.currentTimeMillis()
        if (!powerOn()) return UserConnection.Failure.COULD_NOT_CONNECT

        // Poll the power state until it is on or the timeout runs out

        var timeLeft = TURN_ON_TIME_OUT
        val powerOnPollTime = 500L

        while (true) {
            if (power.powerState == LeoPower.PowerState.On) {
                // Endpoints are completed before isBound is set and the kicker starts. The
                // keep-awake loop therefore only begins after provisioning has finished.
                endpointsForPowerOn()
                isBound.set(true)
                startKicker()

                // Elapsed milliseconds are shown as fractional seconds, for example 2300 ms
                // becomes 2.3.
                val totalSeconds = (System.currentTimeMillis() - start) / 1000f
                logger.log(logGroup, productId, "Bound in $totalSeconds seconds.")
                return null
            }

            delay(powerOnPollTime)
            timeLeft -= powerOnPollTime

            if (timeLeft < 0) {
                logger.log(logGroup, productId, "Power on timeout", LogLevel.Warning)
                return UserConnection.Failure.TIMEOUT
            }
        }
    }

    override suspend fun unbind() {
            // compareAndSet means only the first call after a bind logs and cancels the kicker;
            // repeated calls do nothing.
            if (isBound.compareAndSet(true, false)) {
                logger.log(logGroup, productId, "Unbound")
                cancelKicker()
        }
    }

    internal fun startKicker() {
        logger.log(logGroup, productId, "Kicker Started.")
        ensureProductIsOn?.cancel()
        ensureProductIsOn = kickWhileBound()
    }
    internal fun cancelKicker() {
        logger.log(logGroup, productId, "Kicker Stopped.")
        // The warning is written only when no kicker was ever started. A job that has already
        // finished is left as it is.
        ensureProductIsOn?.let { if (it.isActive) it.cancel() }
            ?: Timber.w("Unbounding a device without a kick.  Hammering this method seems suss")
    }

    /**
     * isBound is checked before each 60 s wait, so the first keepAwake is sent a minute after
     * start. The loop runs on the IO dispatcher.
     */
    private fun kickWhileBound(): Job {
        return scope.launch(ioDispatcher) {
            while (isBound.get()) {
                logger.log(logGroup, productId, "Kick.")
                delay(KEEP_AWAKE_REPEAT_TIME_MS)
                system.keepAwake()
            }
        }
    }

    private suspend fun endpointsForPowerOn() {
        /**
         * Inputs are completed first and awaited before the other endpoints.
         */
        inputs.complete(STABLE)

        /**
         * The endpoints below are completed concurrently and all awaited.
         */

        val multiRoomJob = setOf(
            forCapability(alarms, ProductFeature.AlarmClock),
            forCapability(automation, ProductFeature.Automation),
            forCapability(bluetooth, ProductFeature.Bluetooth),
            favourites,
            forCapability(`import`, ProductFeature.Ripping),
            forCapability(levels, ProductFeature.VolumeControl),
            forCapability(multiroom, ProductFeature.Multiroom),
            network,
            nowPlaying,
            playQueue,
            playlists,
            power,
            forCapability(ripMonitor, ProductFeature.Ripping),
            forCapability(spotify, ProductFeature.Spotify),
            update,
            userInterface
        ).filterNotNull()
            .map {
                // Each endpoint completes concurrently in the connection scope. The Boolean
                // results are not checked, so an endpoint that still fails after its retries does
                // not stop the others or fail the bind.
                scope.async {
                    it.complete(STABLE)
                }
            }

        // The function only moves on once every endpoint has finished.
        multiRoomJob.forEach { deferred ->
            deferred.await()
        }

        // Runs only after every concurrent endpoint has been awaited.
        tempLeo.connectedToLeo()
        system.forceUpdate("PROVISION", logger, tempLeo.id)
        if (productFeatures.hasFeature(ProductFeature.Tidal)) {
            // Tidal is completed only after first time setup. Before that, it gets a forced update
            // with the same retry count.
            if (system.isFirstTimeSetupComplete) {
                tidal.complete(STABLE)
            } else {
                // First time setup not complete: force an update instead of completing
                tidal.forceUpdate(STABLE)
            }
        }

        // Alarms are refreshed and their listeners notified again after the other steps, but only
        // when the product has an alarm clock.
        if (productFeatures.hasFeature(ProductFeature.AlarmClock)) {
            alarms.forceUpdate()
            alarms.notifyUpdate()
        }
    }

    /**
     * Refreshes power first and waits for it, because the rest depends on the power state. If
     * power is not On it stops there.
     */
    internal suspend fun endpointForProductRefresh() {
        // synchronous as we go read power state
        scope.async {
            power.forceUpdate("PROVISION", logger, tempLeo.id)
            power.notifyUpdate()
        }.await()

        if (power.powerState != LeoPower.PowerState.On) return

        // This set differs from the power-on set: it adds system and leaves out inputs, bluetooth,
        // automation, import, multiroom, spotify and user interface.
        setOf(
            forCapability(alarms, ProductFeature.AlarmClock),
            favourites,
            forCapability(levels, ProductFeature.VolumeControl),
            network,
            nowPlaying,
            playQueue,
            forCapability(ripMonitor, ProductFeature.Ripping),
            system,
            this.update,
        ).filterNotNull()
            .map {
                // concurrent, each one awaited below
                scope.async {
                    // Each endpoint gets a single forced update with no retry, followed by a
                    // notification.
                    it.forceUpdate("PROVISION", logger, tempLeo.id)
                    it.notifyUpdate()
                }
            }
            .forEach { deferred ->
                deferred.await()
            }
    }

    /**
     * Completes this endpoint, returning true once it reports complete.
     * On failure it waits a random 1 to 5 seconds and retries.
     *
     * @param retries the number of retries that the device will attempt
     */
    internal suspend fun LeoRootObject.complete(retries: Int): Boolean {
        // Recursive. With retries 3 there are up to 4 attempts and 3 waits, giving 3 to 15 s of
        // added delay before returning false.
        if (complete("PROVISION", logger, tempLeo.id)) return true

        if (retries == 0) return false

        // Gives 1000, 2000, 3000, 4000 or 5000 ms, always in whole seconds.
        delay((1..5).random() * 1000L)

        logger.log(logGroup, productId, "Ensure Complete Failed(${this.ussi}). Retries remaining: ${retries - 1}", LogLevel.Warning)

        return complete(retries - 1)
    }

    /**
     * Forces an update of this endpoint, retrying with a
     * random delay between requests.
     *
     * @param retries the number of retries that the device will attempt */
    private suspend fun LeoRootObject.forceUpdate(retries: Int): Boolean {
        // A null result from the three-argument forceUpdate counts as failure, and any non-null
        // result as success. Retries count down the same way as in complete, so 3 gives up to 4
        // attempts.
        forceUpdate("PROVISION", logger, tempLeo.id) ?: run {
            if (retries != 0) {
                delay((1..5).random() * 1000L)

                logger.log(logGroup, productId, "Force Update Failed($ussi). Retries remaining: ${retries - 1}", LogLevel.Warning)
                return forceUpdate(retries - 1)
            }

            return false
        }

        // just completed a PROVISION, consider it complete
        return true
    }

    private inline fun <reified T : LeoRootObject?> forCapability(root: T, feature: ProductFeature): T? {
        // Returning null makes filterNotNull drop the endpoint. Ripping gates both import and
        // ripMonitor.
        return if (!productFeatures.hasFeature(feature)) null else root
    }

    companion object {
        /**
         * TURN_ON_TIME_OUT is the power-on polling budget in milliseconds.
         * KEEP_AWAKE_REPEAT_TIME_MS is the keepAwake interval. STABLE is the retry count given to
         * complete and forceUpdate.
         */
        private const val TURN_ON_TIME_OUT: Long = 5_000
        private const val KEEP_AWAKE_REPEAT_TIME_MS: Long = 60_000
        private const val STABLE = 3
    }
}
