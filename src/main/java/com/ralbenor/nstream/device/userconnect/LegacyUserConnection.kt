/*
 * Binds the app to one Uniti device by starting a connection and then polling a shared state that
 * notification callbacks update. bind() runs bindInternal on this class's own scope. bindInternal
 * calls uniti.connect() and checks connectionState once a second until one of four things happens:
 * onReceive marks it Connected, a failure arrives, front panel setup is detected, or the timeout
 * runs out. On success it requests the max volume, waits for presets, marks itself bound and saves
 * the device's IP address and UDN in preferences. While bound, a foreground collector reconnects
 * or refreshes on foregrounding and closes the connection on backgrounding.
 */
package com.ralbenor.nstream.device.userconnect

import com.common.ralbenor.ModelLayerBackgroundObserver
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.NotificationCentre
import com.ralbenor.naimproduct.model.UserConnection
import com.ralbenor.nstream.AppPrefs
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.nstream.device.UnitiDevice
import com.ralbenor.types.Request
import com.ralbenor.types.UnixTimeImpl
import com.ralbenor.uniti.UnitiConnectionManagerDelegate
import com.ralbenor.uniti.UnitiLibNotification
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class LegacyUserConnection(private val uniti: UnitiDevice, modelScope: CoroutineScope, private val modelLayerBackgroundObserver: ModelLayerBackgroundObserver, private val logger:InAppLogger) : UserConnection, NotificationCentre.NotificationReceiver {

    private enum class Connection {
        NotConnected, Connecting, Connected
    }

    /**
     * Pairs the connection stage with the failure that bindInternal returns unchanged when the
     * stage is NotConnected; only connectionFailed sets a non-null failure.
     */
    private data class Connect(val connection: Connection, val failure: Request<UserConnection.Success, UserConnection.Failure>?)

    /**
     * Written by bindInternal, unbind and the notification callbacks, and read by bind and the
     * polling loop; it is a plain var with no locking.
     */
    private var connectionState : Connect = Connect(Connection.NotConnected, null)

    private val heartbeat = uniti.heartbeat

    /**
     * Set true only after a successful bind and cleared by unbind; the foreground collector
     * ignores every change while it is false.
     */
    val isBound: AtomicBoolean = AtomicBoolean(false)
    /**
     * Every return path in bindInternal resets this to false, so a later bind can run after any
     * outcome.
     */
    private val bindInProgress = AtomicBoolean(false)
    private val logGroup = "Connect"
    private val scope = CoroutineScope(modelScope.coroutineContext + CoroutineName("LegacyConnection"))
    /**
     * Reset to true on each successful bind and set false when a connection failure is received;
     * exposed through isBindValid.
     */
    private val bindValid = MutableStateFlow(true)

    init {
        val nc = NotificationCentre.instance()
        nc.registerReceiver(this, UnitiLibNotification.DID_CONNECT)
        nc.registerReceiver(this, UnitiLibNotification.DID_RESTART_CONNECTION)

        nc.registerReceiver(this, UnitiLibNotification.DID_FAIL_TO_CONNECT)
        nc.registerReceiver(this, UnitiLibNotification.TUNNEL_PREAMP)
        nc.registerReceiver(this, UnitiLibNotification.PLAYLIST_HELPER_DID_CHANGE)
        nc.registerReceiver(this, UnitiLibNotification.PLAYLIST_DID_CHANGE)
        nc.registerReceiver(this, UnitiLibNotification.DID_UPDATE_PRESETS)
        nc.registerReceiver(this, UnitiLibNotification.DID_CHANGE_INPUT_LIST)
        nc.registerReceiver(this, UnitiLibNotification.DID_REQUIRE_UI_UPDATE)


        // Reconnect when coming to the foreground, close the connection when going to the background.
        scope.launch { modelLayerBackgroundObserver.isForeground.collect {
            if (isBound.get().not()) {
                return@collect
            }
            if (it) {
                val conMan = DeviceManager.getConnectionManager()
                if (conMan != null) {
                    // With no connection it reconnects to the last server; with any other state it
                    // requests the view state instead.
                    when (conMan.connectionState) {
                        UnitiConnectionManagerDelegate.ConnectionState.NOT_CONNECTED -> conMan.connectToLastServer()
                        else -> conMan.getViewState()
                    }
                }
            } else {
                DeviceManager.getConnectionManager().closeConnection()
            }
        } }
    }

    override suspend fun bind(): Request<UserConnection.Success, UserConnection.Failure> {
        // Fast path: an already Connected state returns success without starting another attempt.
        if (connectionState.connection == Connection.Connected) return Request.Success(UserConnection.Success.COMPLETED)
        return scope.async { bindInternal() }.await()
    }

    private suspend fun bindInternal() : Request<UserConnection.Success, UserConnection.Failure> {

        // Only one caller gets past compareAndSet; a concurrent second bind fails at once with
        // BIND_ALREADY_IN_PROGRESS rather than waiting.
        if (bindInProgress.compareAndSet(false, true).not()) {
            logger.log(logGroup, uniti.id, "Device is bound already.  Hammering this function seems suss, most likely a programming error.", LogLevel.Warning)
            return Request.Failure(UserConnection.Failure.BIND_ALREADY_IN_PROGRESS, null)
        }

        logger.log(logGroup, uniti.id, "Attempting Bind")

        val startTime = System.currentTimeMillis()
        // Overwrites any failure or Connected state left by an earlier attempt, so the loop only
        // reacts to this attempt's notifications.
        connectionState = Connect(Connection.Connecting, null)
        uniti.connect()

        var timeoutTime = TIMEOUT
        var isConnected = false

        // With TIMEOUT at 15000 the first check comes after 1 s and each pass subtracts 1000. The
        // fifteenth check brings it to 0 and breaks, giving about 15 checks over about 15 s.
        if (timeoutTime> 0) {
            delay(1000)
            while (true) {
                timeoutTime -= 1000
                val state = connectionState

                // Front panel setup is tested before Connected, so it wins even if the connection
                // has already completed.
                if (isInFrontPanelSetup()) {
                    logger.log(logGroup, uniti.id, "In front panel mode")
                    bindInProgress.set(false)
                    return Request.Failure(UserConnection.Failure.IN_FRONT_PANEL_MODE, null)

                } else if (state.connection == Connection.Connected) {
                    // Runs inside the loop, so the presets wait of up to 10 s comes on top of the
                    // polling time.
                    performBindingRequirements()
                    isConnected = true
                    break
                } else if (state.connection == Connection.NotConnected) {
                    logger.log(logGroup, uniti.id, "Not Connected")
                    state.failure ?.let {
                        bindInProgress.set(false)
                        return it
                    }
                }

                if (timeoutTime > 0) {
                    delay(1000)
                } else {
                    break
                }
            }
        }

        if (!isConnected) {
            bindInProgress.set(false)
            return Request.Failure(UserConnection.Failure.TIMEOUT, null)
        }

        isBound.set(true)
        bindValid.value = true
        val sharedPref = AppPrefs.preferences
        with(sharedPref.edit()) {
            putString("UnitiLibConnectedIPAddress", uniti.ipAddress)
            putString("UnitiLibConnectedUDN", uniti.udn)
            apply()
        }
        val endTime = System.currentTimeMillis()
        // Elapsed milliseconds divided by 1000f, for example 2350 ms logs "Bound in 2.35 seconds."
        val logMessage  = "Bound in ${(endTime-startTime)/1000f} seconds."
        logger.log(logGroup, uniti.id, logMessage)

        bindInProgress.set(false)

        return Request.Success(UserConnection.Success.COMPLETED)
    }

    override suspend fun unbind() {
        // compareAndSet makes disconnect run once per bind; calling unbind while not bound does
        // nothing, and bindValid is left unchanged.
        if (isBound.compareAndSet(true, false)) {
            uniti.disconnect()
            connectionState = Connect(Connection.NotConnected, null)
        }
        // Note we are not killing the heartbeat here.
    }

    override val isBindValid: MutableStateFlow<Boolean> get() = bindValid

    override fun onReceive(notification: NotificationCentre.Notification?) {
        // A null notification also returns here, since its type is null and so not a
        // UnitiLibNotification.
        if (notification?.type !is UnitiLibNotification) return
        if (!isBoundToDevice()) return
        when (notification.type) {
            UnitiLibNotification.DID_CONNECT -> connectionState = Connect(Connection.Connected, null)
            UnitiLibNotification.DID_FAIL_TO_CONNECT -> connectionFailed(notification)
            else -> run {
                heartbeat.activeAt(UnixTimeImpl.now)
            }
        }
    }

    private fun connectionFailed(notification: NotificationCentre.Notification) {
        if (!isBoundToDevice()) return
        // Only a ConnectionError payload changes state; any other payload leaves the polling loop
        // waiting until its timeout.
        if (notification.userInfo is UnitiConnectionManagerDelegate.ConnectionError) {
            val error = notification.userInfo as UnitiConnectionManagerDelegate.ConnectionError
            val failure = when (error) {
                UnitiConnectionManagerDelegate.ConnectionError.NO_CONFIG -> Request.Failure(UserConnection.Failure.COULD_NOT_CONNECT, "No config")
                UnitiConnectionManagerDelegate.ConnectionError.COULD_NOT_CONNECT -> Request.Failure(UserConnection.Failure.COULD_NOT_CONNECT, null)
                UnitiConnectionManagerDelegate.ConnectionError.BAD_VERSION -> Request.Failure(UserConnection.Failure.BAD_VERSION, null)
                UnitiConnectionManagerDelegate.ConnectionError.ANOTHER_CLIENT_CONNECTED -> Request.Failure(UserConnection.Failure.ANOTHER_CLIENT, null)
            }
            uniti.disconnect()
            // Stored so the polling loop in bindInternal returns this failure on its next
            // one-second check.
            connectionState = Connect(Connection.NotConnected, failure)
            bindValid.value = false
        }
    }

    private fun isBoundToDevice(): Boolean {
        // The elvis operator binds tighter than ==, so it applies to uniti.ipAddress: a null
        // device IP returns false, and a missing manager compares null with the IP, which is also
        // false.
        return uniti.connectionManager?.connectedDeviceIPAddress == uniti.ipAddress ?: return false
    }

    private fun isInFrontPanelSetup(): Boolean {
        val connectionManager = uniti.connectionManager ?: return false
        val connectedIP = connectionManager.connectedDeviceIPAddress ?: return false
        return connectedIP == uniti.ipAddress && connectionManager.inFrontPanelSetup
    }

    private suspend fun performBindingRequirements() {
        // Uses the global connection manager from DeviceManager, not uniti.connectionManager.
        val connMan = DeviceManager.getConnectionManager()
        connMan.getMaxVolumeCommand()
        kindaCrappyWaitForPresetsToHappen()
    }

    // Polls every 500 ms until the presets are loaded or the timeout runs out.
    private suspend fun kindaCrappyWaitForPresetsToHappen():Boolean {
        // 10000 ms in 500 ms steps gives at most 20 checks, about 10 s.
        var timeoutTime = KINDA_CRAPPY_WAIT_TIMEOUT
        while (timeoutTime> 0) {
            // Looked up on every pass because the helper may not exist yet; a null helper counts
            // as not loaded.
            val presetsHelper = DeviceManager.getConnectionManager().getPresetsHelper();
            if (presetsHelper?.isLoaded == true) return true
            delay(500)
            timeoutTime -= 500
        }
        logger.log(logGroup, uniti.id, "Timeout when waiting for presets", LogLevel.Warning)
        // performBindingRequirements ignores this result, so a presets timeout only logs a warning
        // and the bind still succeeds.
        return false
    }

    companion object {
        private const val KINDA_CRAPPY_WAIT_TIMEOUT  = 10 * 1000
        private const val TIMEOUT = 15 * 1000L
    }
}
