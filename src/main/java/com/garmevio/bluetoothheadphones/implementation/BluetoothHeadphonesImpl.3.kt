package com.garmevio.bluetoothheadphones.implementation

import com.garmevio.bluetoothheadphones.BluetoothHeadphones
import com.garmevio.bluetoothheadphones.models.BatteryStatus
import com.garmevio.bluetoothheadphones.models.Codec
import com.garmevio.bluetoothheadphones.models.EQParameter
import com.garmevio.bluetoothheadphones.models.Status
import java.util.concurrent.TimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

// Implements the user EQ bank, EQ parameter, firmware version, audio codec, battery status
// and proximity sensor requests, using the GaiaManager for commands and observers.
@Suppress("EXPERIMENTAL_API_USAGE")
class BluetoothHeadphonesImpl : BluetoothHeadphones {
    private val modelScope: CoroutineScope
    internal val _gaiaManager: GaiaManager

    /**
     * Only the low 8 bits of preset are sent, so a preset of 300 goes out as 44.
     */
    override suspend fun setUserEQBank(preset: Int): Result<Status> {
        var result: Result<Status>? = null
        // If onSuccess doesn't arrive within 5000 ms, the block is cancelled and result stays
        // null. A late onSuccess then resumes a cancelled continuation, and its value is ignored.
        withTimeoutOrNull(5000L) {
            result = suspendCancellableCoroutine<Result<Status>> { continuation ->
                _gaiaManager.sendSetRequest(
                    requestId = 0,
                    arrayRequest = byteArrayOf(
                        preset.toByte()
                    ),
                    onSuccess = { _, status ->
                        continuation.resume(Result.success(status))
                    })
            }
        }
        // No response within the timeout is reported as a TimeoutException
        return result ?: Result.failure(TimeoutException())
    }

    override suspend fun getUserEQBank(): Flow<Pair<Status, Int>> = callbackFlow {
        val callback: (Status, Int) -> Unit = { status, preset -> trySend(status to preset) }
        // The observer is registered before the command is sent, so a fast reply still finds a
        // listener. awaitClose keeps the flow open and removes the observer when collection stops.
        // trySend silently drops a value if the buffer is full or the channel is closed.
        _gaiaManager.addGetUserEQBankObservers(callback)
        _gaiaManager.sendCommand(660)
        awaitClose {
            _gaiaManager.removeGetUserEQBankObservers(callback)
        }
    }

    /**
     * The payload is two fixed bytes, then bank and type (low byte each), then the encoded
     * frequency, bandWidth and gain in that order.
     */
    override suspend fun setUserEQParameter(parameter: EQParameter): Result<Status> {
        var result: Result<Status>? = null
        withTimeoutOrNull(5000L) {
            result = suspendCancellableCoroutine<Result<Status>> { continuation ->
                _gaiaManager.sendSetRequest(
                    requestId = 0,
                    arrayRequest = byteArrayOf(
                        0x81.toByte(),
                        0x01.toByte(),
                        parameter.bank.toByte(),
                        parameter.type.toByte(),
                        *parameter.frequency.toUInt48ByteArray().toTypedArray(),
                        *parameter.bandWidth.toUInt16ByteArray().toTypedArray(),
                        *parameter.gain.toByteArray().toTypedArray()
                    ),
                    onSuccess = { _, status ->
                        continuation.resume(Result.success(status))
                    })
            }
        }
        return result ?: Result.failure(TimeoutException())
    }

    /**
     * Only bank and type are sent. The passed frequency, bandWidth and gain are ignored, and the
     * EQParameter from the reply is returned.
     */
    override suspend fun getUserEQParameter(parameter: EQParameter): Result<Pair<Status, EQParameter>> {
        var result: Result<Pair<Status, EQParameter>>? = null
        withTimeoutOrNull(5000L) {
            result = suspendCancellableCoroutine<Result<Pair<Status, EQParameter>>> { continuation ->
                _gaiaManager.sendGetRequest(
                    requestId = 0,
                    arrayRequest = byteArrayOf(
                        0x81.toByte(),
                        0x01.toByte(),
                        parameter.bank.toByte(),
                        parameter.type.toByte()
                    ),
                    onSuccess = { status, response: EQParameter ->
                        continuation.resume(Result.success(status to response))
                    })
            }
        }
        return result ?: Result.failure(TimeoutException())
    }

    /**
     * Every reply is emitted, not just the first, until the collector stops.
     */
    override fun getFirmwareVersion(): Flow<Pair<Status, Int>> = callbackFlow {
        val callback: (Status, Int) -> Unit = { status, firmwareVersion -> trySend(status to firmwareVersion) }
        _gaiaManager.addGetFirmwareVersionObservers(callback)
        _gaiaManager.sendCommand(20481)
        awaitClose {
            _gaiaManager.removeGetFirmwareVersionObservers(callback)
        }
    }

    override fun getAudioCodec(): Flow<Pair<Status, Codec>> = callbackFlow {
        val callback: (Status, Codec) -> Unit = { status, serviceEvent -> trySend(status to serviceEvent) }
        _gaiaManager.addGetAudioCodecObservers(callback)
        _gaiaManager.sendCommand(20482)
        awaitClose {
            _gaiaManager.removeGetAudioCodecObservers(callback)
        }
    }

    /**
     * Each battery event also launches onBatteryStatusCallback in modelScope. That job is not a
     * child of this flow, so stopping collection does not cancel it.
     */
    override fun getBatteryStatus(): Flow<Pair<Status, BatteryStatus>> = callbackFlow {
        val callback: (Status, BatteryStatus) -> Unit = { status, serviceEvent ->
            trySend(status to serviceEvent)
            modelScope.launch {
                this@BluetoothHeadphonesImpl.onBatteryStatusCallback()
            }
        }
        _gaiaManager.addGetBatteryStatusObservers(callback)
        _gaiaManager.sendCommand(20483)
        awaitClose {
            _gaiaManager.removeGetBatteryStatusObservers(callback)
        }
    }

    /**
     * The flag is sent as a single byte, 0x01 for enable and 0x00 for disable.
     */
    override suspend fun setProximitySensorEnable(isEnable: Boolean): Result<Status> {
        var result: Result<Status>? = null
        withTimeoutOrNull(5000L) {
            result = suspendCancellableCoroutine<Result<Status>> { continuation ->
                _gaiaManager.sendSetRequest(
                    requestId = 0,
                    arrayRequest = byteArrayOf(
                        if (isEnable) 0x01.toByte() else 0x00.toByte()
                    ),
                    onSuccess = { _, status ->
                        continuation.resume(Result.success(status))
                    })
            }
        }
        return result ?: Result.failure(TimeoutException())
    }

}
