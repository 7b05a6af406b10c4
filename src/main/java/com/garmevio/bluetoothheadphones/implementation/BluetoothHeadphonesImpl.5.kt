package com.garmevio.bluetoothheadphones.implementation

import android.content.Context
import com.garmevio.bluetoothheadphones.BluetoothHeadphones
import com.garmevio.bluetoothheadphones.models.Status
import java.util.concurrent.TimeoutException
import kotlin.Result
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Forwards status and log events from GaiaManager to the optional listener; with a null listener
 * they are discarded.
 */
internal class BluetoothHeadphonesImpl constructor(
    context: Context,
    private val bluetoothHeadphonesListener: BluetoothHeadphonesListener?,
) : BluetoothHeadphones {
    private val _gaiaManager: GaiaManager = GaiaManager(
        bluetoothDevice = findBluetoothDevice(context, this),
        applicationContext = context.applicationContext,
        listener = object : GaiaManagerListener {
            override fun onStatusChanged(status: Status) {
                bluetoothHeadphonesListener?.onStatusChanged(status = status)
            }

            override fun onLogReceived(log: String) {
                bluetoothHeadphonesListener?.onLogReceived(log = log)
            }
        }
    )

    override suspend fun calibrateProximitySensor(): Result<Status> {
        var calibrateProximitySensorRes: Result<Status>? = null

        // The result stays null when the headphones don't answer in time
        withTimeoutOrNull(5000L) {
            fun observer(status: Status) {
                calibrateProximitySensorRes = Result.success(value = status)
            }

            _gaiaManager.addCalibrateProximitySensorObservers(::observer)
            _gaiaManager.sendCommand(command = GaiaManagerImpl.COMMAND_CALIBRATE_PROX)
        }
        // A null result means no observer call happened before the 5 s block ended; that case
        // becomes a TimeoutException failure.
        return calibrateProximitySensorRes ?: Result.failure(TimeoutException())
    }

    override fun getMimiVersion(): Flow<Pair<Status, Int>> = callbackFlow {
        // trySend does not suspend inside the callback; if the channel is closed or full, the
        // value is dropped.
        val observer: (Status, Int) -> Unit = { status: Status, version: Int ->
            trySend(element = status to version)
        }

        // The observer is registered before the request goes out so a reply arriving during
        // sendCommand is not missed.
        _gaiaManager.addGetMimiVersionObservers(observer)
        // Request the MIMI version
        _gaiaManager.sendCommand(command = 20496)

        // The flow stays open and can emit several replies until the collector cancels; only then
        // is the observer removed.
        awaitClose { _gaiaManager.removeGetMimiVersionObservers(observer) }
    }

    override suspend fun setMimiEnable(isEnable: Boolean): Result<Status> {
        var setMimiEnableRes: Result<Status>? = null

        withTimeoutOrNull(5000L) {
            fun observer(status: Status) {
                setMimiEnableRes = Result.success(value = status)
            }

            _gaiaManager.addSetMimiEnableObservers(::observer)
            // The flag picks one of two command codes; no argument bytes are sent.
            _gaiaManager.sendCommand(command = if (isEnable) {
                GaiaManagerImpl.COMMAND_SET_MIMI_ENABLE_TRUE
            } else {
                GaiaManagerImpl.COMMAND_SET_MIMI_ENABLE_FALSE
            })
        }
        return setMimiEnableRes ?: Result.failure(TimeoutException())
    }

    override fun getMimiEnable(): Flow<Pair<Status, Boolean>> = callbackFlow {
        val observer: (Status, Boolean) -> Unit = { status: Status, isEnable: Boolean ->
            trySend(element = status to isEnable)
        }

        _gaiaManager.addGetMimiEnableObservers(observer)
        // Request whether MIMI is enabled
        _gaiaManager.sendCommand(command = 20498)

        awaitClose { _gaiaManager.removeGetMimiEnableObservers(observer) }
    }

    override suspend fun setMimiUserId(userId: String): Result<Status> {
        var setMimiUserIdRes: Result<Status>? = null

        withTimeoutOrNull(5000L) {
            fun observer(status: Status) {
                setMimiUserIdRes = Result.success(value = status)
            }

            _gaiaManager.addSetMimiUserIdObservers(::observer)
            // Only the first six characters are sent, each cut to its low byte, so "ABC123"
            // becomes 0x41 0x42 0x43 0x31 0x32 0x33. Ids shorter than six characters throw
            // StringIndexOutOfBoundsException before anything is sent.
            _gaiaManager.sendCommand(
                command = GaiaManagerImpl.COMMAND_SET_MIMI_USER_ID,
                args = ByteArray(size = 6) { index -> userId[index].toByte() }
            )
        }
        return setMimiUserIdRes ?: Result.failure(TimeoutException())
    }

    override fun getMimiUserId(): Flow<Pair<Status, String>> = callbackFlow {
        val observer: (Status, String) -> Unit = { status: Status, userId: String ->
            trySend(element = status to userId)
        }

        _gaiaManager.addGetMimiUserIdObservers(observer)
        // Request the MIMI user id
        _gaiaManager.sendCommand(command = 20502)

        awaitClose { _gaiaManager.removeGetMimiUserIdObservers(observer) }
    }

    override suspend fun setMimiPresetId(presetId: String): Result<Status> {
        var setMimiPresetIdRes: Result<Status>? = null

        withTimeoutOrNull(5000L) {
            fun observer(status: Status) {
                setMimiPresetIdRes = Result.success(value = status)
            }

            _gaiaManager.addSetMimiPresetIdObservers(::observer)
            // Same six-character, low-byte packing as the user id; shorter preset ids throw before
            // sending.
            _gaiaManager.sendCommand(
                command = GaiaManagerImpl.COMMAND_SET_MIMI_PRESET_ID,
                args = ByteArray(size = 6) { index -> presetId[index].toByte() }
            )
        }
        return setMimiPresetIdRes ?: Result.failure(TimeoutException())
    }

    override fun getMimiPresetId(): Flow<Pair<Status, String>> = callbackFlow {
        val observer: (Status, String) -> Unit = { status: Status, presetId: String ->
            trySend(element = status to presetId)
        }

        _gaiaManager.addGetMimiPresetIdObservers(observer)
        // Request the MIMI preset id
        _gaiaManager.sendCommand(command = 20504)

        awaitClose { _gaiaManager.removeGetMimiPresetIdObservers(observer) }
    }

    override suspend fun setMimiTechLevel(techLevel: Int): Result<Status> {
        var setMimiTechLevelRes: Result<Status>? = null

        withTimeoutOrNull(5000L) {
            fun observer(status: Status) {
                setMimiTechLevelRes = Result.success(value = status)
            }

            _gaiaManager.addSetMimiTechLevelObservers(::observer)
            // toByte keeps only the low 8 bits, so 300 is sent as 44 and -1 as 0xFF.
            _gaiaManager.sendCommand(
                command = GaiaManagerImpl.COMMAND_SET_MIMI_TECH_LEVEL,
                args = byteArrayOf(techLevel.toByte())
            )
        }
        return setMimiTechLevelRes ?: Result.failure(TimeoutException())
    }

}
