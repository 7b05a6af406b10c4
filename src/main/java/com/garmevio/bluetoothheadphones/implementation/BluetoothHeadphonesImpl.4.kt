package com.garmevio.bluetoothheadphones.implementation

import com.garmevio.bluetoothheadphones.BluetoothHeadphones
import com.garmevio.bluetoothheadphones.models.AncMode
import com.garmevio.bluetoothheadphones.models.Status
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

// ANC, transparency and proximity sensor members: their setters with timeouts
// and their flows of observed values.
internal class BluetoothHeadphonesImpl(
	private val _gaiaManager: GaiaManager
) : BluetoothHeadphones {
    /**************************************
     *
     * Section PROXIMITY
     *
     **************************************/
    override fun getProximitySensorEnable(): Flow<Pair<Status, Boolean>> = callbackFlow {
        // trySend never suspends, so the manager's callback is never blocked. A value that the
        // channel cannot accept is dropped.
        val observer: (status: Status, value: Boolean) -> Unit = { status, value -> trySend(status to value) }

        // The observer is registered before the read request, so the reply to it reaches this
        // flow.
        _gaiaManager.addGetProximitySensorEnableObservers(observer)
        // Get proximity sensor enable status
        _gaiaManager.sendCommand(20485)
        // The observer is removed when collection stops, so nothing is sent into a closed channel
        // and the manager holds no stale observer.
        awaitClose { _gaiaManager.removeGetProximitySensorEnableObservers(observer) }
    }


    /**************************************
     *
     * Section ANC
     *
     **************************************/
    override suspend fun setAncEnable(isEnable: Boolean): Result<Status> {
        // Only the observer callback sets this; null means no status came back.
        var returnValue: Result<Status>? = null

        // Waits at most 5000 ms. If no status arrives in that time, returnValue stays null and the
        // call returns a TimeoutException failure.
        withTimeoutOrNull(5000) {
            // The observer is registered before the command is sent, so a reply that comes back at
            // once is not missed.
            _gaiaManager.addSetAncEnableObservers(isEnable) {
                returnValue = Result.success(it)
            }

            _gaiaManager.sendCommand(
                CsrGaiaCommand.COMMAND_SET_ANC_ENABLE,
                byteArrayOf(
                    if (isEnable) 1 else 0
                )
            )

            _gaiaManager.removeSetAncEnableObservers(isEnable)
        }

        return returnValue ?: Result.failure(TimeoutException())
    }

    override fun getAncEnable(): Flow<Pair<Status, Boolean>> = callbackFlow {
        val observer: (status: Status, value: Boolean) -> Unit = { status, value -> trySend(status to value) }

        _gaiaManager.addGetAncEnabledObservers(observer)
        // Get ANC enable status
        _gaiaManager.sendCommand(20487)
        awaitClose { _gaiaManager.removeGetAncEnabledObservers(observer) }
    }

    override suspend fun setAncMode(ancMode: AncMode): Result<Status> {
        // Collectors of getAncMode see IN_PROGRESS with the requested mode before the device
        // answers.
        _gaiaManager.updateGetAncModeObservers(Status.IN_PROGRESS, ancMode)

        var returnValue: Result<Status>? = null
        withTimeoutOrNull(5000) {
            _gaiaManager.addSetAncModeObservers(ancMode) {
                returnValue = Result.success(it)
            }

            _gaiaManager.sendCommand(CsrGaiaCommand.COMMAND_SET_ANC_MODE, byteArrayOf(ancMode.code.toByte()))

            _gaiaManager.removeSetAncModeObservers(ancMode)
        }

        return returnValue ?: Result.failure(TimeoutException())
    }

    override fun getAncMode(): Flow<Pair<Status, AncMode?>> = callbackFlow {
        val observer: (status: Status, value: AncMode?) -> Unit = { status, value ->
            trySend(status to value)
        }

        _gaiaManager.addGetAncModeObservers(observer)
        // Get ANC mode
        _gaiaManager.sendCommand(20489)
        awaitClose { _gaiaManager.removeGetAncModeObservers(observer) }
    }

    /**************************************
     *
     * Section TRANSPARENCY
     *
     **************************************/
    override suspend fun setTransparencyEnable(isEnable: Boolean): Result<Status> {
        // Collectors of getTransparencyEnable see IN_PROGRESS with the requested value before the
        // device answers.
        _gaiaManager.updateGetTransparencyEnableObservers(Status.IN_PROGRESS, isEnable)

        var returnValue: Result<Status>? = null
        withTimeoutOrNull(5000) {
            _gaiaManager.addSetTransparencyEnableObservers(isEnable) {
                returnValue = Result.success(it)
            }

            _gaiaManager.sendCommand(
                CsrGaiaCommand.COMMAND_SET_TRANSPARENCY_ENABLE,
                byteArrayOf(if (isEnable) 1 else 0)
            )

            _gaiaManager.removeSetTransparencyEnableObservers(isEnable)
        }
        return returnValue ?: Result.failure(TimeoutException())
    }

    override fun getTransparencyEnable(): Flow<Pair<Status, Boolean>> = callbackFlow {
        val observer: (status: Status, value: Boolean) -> Unit = { status, value ->
            trySend(status to value)
        }

        _gaiaManager.addGetTransparencyEnableObservers(observer)
        // Get transparency enable status
        _gaiaManager.sendCommand(20491)
        awaitClose { _gaiaManager.removeGetTransparencyEnableObservers(observer) }
    }

    /**************************************
     *
     * Section PROXIMITY SENSOR
     *
     **************************************/
    override fun getProximitySensorData(): Flow<Pair<Status, ByteArray?>> = callbackFlow {
        val observer: (status: Status, value: ByteArray?) -> Unit = { status, value ->
            trySend(status to value)
        }

        _gaiaManager.addGetProximitySensorDataObservers(observer)
        // Get proximity sensor data
        _gaiaManager.sendCommand(20494)
        awaitClose { _gaiaManager.removeGetProximitySensorDataObservers(observer) }
    }
}
