package com.garmevio.bluetoothheadphones.implementation

import com.garmevio.bluetoothheadphones.BluetoothHeadphones
import com.garmevio.bluetoothheadphones.models.DeviceInformation
import com.garmevio.bluetoothheadphones.models.LocalAssistantType
import com.garmevio.bluetoothheadphones.models.Status
import java.util.concurrent.TimeoutException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal class BluetoothHeadphonesImpl() :
    BluetoothHeadphones {

    internal val _gaiaManager = GaiaManager(CoroutineScope(Dispatchers.Default))

    /**
     * Each collection registers its own observer and sends a fresh request. The flow stays open
     * and emits every reply until the collector cancels.
     */
    override fun getLocalVoiceAssistantType(): Flow<Pair<Status, LocalAssistantType>> = callbackFlow {
        val observer = { status: Status, type: LocalAssistantType ->
            trySend(status to type)
            Unit
        }

        // The observer is registered before the command is sent, so a reply that arrives at once
        // is not missed.
        _gaiaManager.addGetLocalVoiceAssistantTypeObservers(observer)
        _gaiaManager.sendCommand(20530)
        // Removing the observer on close stops further replies from reaching this flow. trySend
        // results are ignored, so a reply that finds the buffer full or the channel closed is
        // dropped.
        awaitClose { _gaiaManager.removeGetLocalVoiceAssistantTypeObservers(observer) }
    }

    // Waits up to five seconds for the reply; no reply gives a TimeoutException failure.
    override suspend fun setAmazonNeedsSteup(needSetup: Boolean): Result<Status> {
        // Only the observer writes this, before it resumes the continuation. If it is still null
        // after the wait, no reply came within five seconds.
        var result: Result<Status>? = null
        withTimeoutOrNull(5.seconds) {
            // On timeout this suspension is cancelled, and a later resume of the cancelled
            // continuation has no effect.
            suspendCancellableCoroutine<Unit> { continuation ->
                val observer = { status: Status ->
                    result = Result.success(status)
                    continuation.resumeWith(Result.success(Unit))
                }

                _gaiaManager.setAmazonNeedsSteup(needSetup, observer)
            }
        }
        return result ?: Result.failure(TimeoutException())
    }

    /**
     * Same request-and-observe pattern as getLocalVoiceAssistantType.
     */
    override fun getAmazonNeedsSteup(): Flow<Pair<Status, Boolean>> = callbackFlow {
        val observer = { status: Status, needsSetup: Boolean ->
            trySend(status to needsSetup)
            Unit
        }

        _gaiaManager.addGetIsAmazonNeedsSteupObservers(observer)
        _gaiaManager.sendCommand(20532)
        awaitClose { _gaiaManager.removeGetIsAmazonNeedsSteupObservers(observer) }
    }

    override fun getAmazonDeviceSerialNumber(): Flow<Pair<Status, String>> = callbackFlow {
        val observer = { status: Status, serialNumber: String ->
            trySend(status to serialNumber)
            Unit
        }

        _gaiaManager.addGetAmazonDeviceSerialNumber(observer)
        _gaiaManager.sendCommand(20533)
        awaitClose { _gaiaManager.removeGetAmazonDeviceSerialNumber(observer) }
    }

    override fun getDeviceInformation(): Flow<Pair<Status, DeviceInformation>> = callbackFlow {
        val observer = { status: Status, information: DeviceInformation ->
            trySend(status to information)
            Unit
        }

        _gaiaManager.addGetDeviceInformationObservers(observer)
        _gaiaManager.sendCommand(20534)
        awaitClose { _gaiaManager.removeGetDeviceInformationObservers(observer) }
    }

    override fun getBluetoothMacAddress(): Flow<Pair<Status, String>> = callbackFlow {
        val observer = { status: Status, macAddress: String ->
            trySend(status to macAddress)
            Unit
        }

        _gaiaManager.addGetBluetoothMacAddressObservers(observer)
        _gaiaManager.sendCommand(20535)
        awaitClose { _gaiaManager.removeGetBluetoothMacAddressObservers(observer) }
    }

    // Waits up to five seconds for the reply; no reply gives a TimeoutException failure.
    override suspend fun setProximitySensorSensitivity(sensitivity: Int): Result<Status> {
        // Same reply-or-timeout handling as setAmazonNeedsSteup.
        var result: Result<Status>? = null
        withTimeoutOrNull(5.seconds) {
            suspendCancellableCoroutine<Unit> { continuation ->
                val observer = { status: Status ->
                    result = Result.success(status)
                    continuation.resumeWith(Result.success(Unit))
                }

                _gaiaManager.setProximitySensorSensitivity(sensitivity, observer)
            }
        }
        return result ?: Result.failure(TimeoutException())
    }

    override fun getProximitySensorSensitivity(): Flow<Pair<Status, Int>> = callbackFlow {
        val observer = { status: Status, sensitivity: Int ->
            trySend(status to sensitivity)
            Unit
        }

        _gaiaManager.addGetProximitySensorSensitivityObservers(observer)
        _gaiaManager.sendCommand(20537)
        awaitClose { _gaiaManager.removeGetProximitySensorSensitivityObservers(observer) }
    }

}
