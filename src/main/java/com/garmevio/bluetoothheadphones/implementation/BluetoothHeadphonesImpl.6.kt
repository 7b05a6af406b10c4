package com.garmevio.bluetoothheadphones.implementation

import android.content.Context
import com.garmevio.bluetoothheadphones.BluetoothHeadphones
import com.garmevio.bluetoothheadphones.models.LocalAssistantType
import com.garmevio.bluetoothheadphones.models.Status
import io.mimi.sdk.core.MimiConfiguration
import io.mimi.sdk.core.MimiCore
import io.mimi.sdk.core.MimiOnboardingConfiguration
import java.util.concurrent.TimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class BluetoothHeadphonesImpl : BluetoothHeadphones {

  private val context: Context

  private val _gaiaManager: GaiaManager

  private val mimiPresetPayloadLength: Int

  /**
   * Each collection registers its own observer and sends a fresh request. trySend drops a reply if
   * the channel cannot take it.
   */
  override fun getMimiTechLevel(): Flow<Pair<Status, Int?>> = callbackFlow {
    val observer: (Status, Int) -> Unit = { status, value ->
      trySend(status to value)
    }
    _gaiaManager.addGetMimiTechLevelObservers(observer)
    _gaiaManager.sendCommand(20506)

    // The observer is removed only when the collector cancels or the flow closes.
    awaitClose {
      _gaiaManager.removeGetMimiTechLevelObservers(observer)
    }
  }

  override suspend fun setMimiPresetPayload(presetPayload: String): Result<Status> {
    var result: Result<Status>? = null
    withTimeoutOrNull(5000) {
      result = suspendCancellableCoroutine<Result<Status>> { continuation ->
        lateinit var observer: (Status, String) -> Unit
        // The observer refers to itself so it can unregister, which is why it is a lateinit var
        // assigned after declaration.
        observer = { status, optionalPayload ->
          if (status == Status.SUCCESS &&
            optionalPayload == presetPayload &&
            continuation.isActive
          ) {
            // The observer unregisters before resuming. The isActive check keeps a late or
            // repeated reply from resuming twice or after cancellation.
            _gaiaManager.removeSetMimiPresetPayloadObservers(observer)
            continuation.resume(Result.success(status))
          } else if (status == Status.FAILED &&
            continuation.isActive
          ) {
            _gaiaManager.removeSetMimiPresetPayloadObservers(observer)
            continuation.resume(
              Result.failure(
                exception = FailedMimiMessageException(
                  BluetoothFailureStatusMapper.mapError(
                    errorCode = String(
                      presetPayload
                        .drop(1)
                        .chunked(2)
                        .map { it.toInt(MimiServiceRH5002.RADIX).toByte() }
                        .toByteArray()
                    ).toIntOrNull(MimiServiceRH5002.RADIX)
                  )
                )
              )
            )
          }
        }
        // The observer is registered before the command goes out, so a fast reply is not missed.
        _gaiaManager.addSetMimiPresetPayloadObservers(observer)
        _gaiaManager.sendCommand(
          command = Commands.COMMAND_SET_MIMI_PRESET_PAYLOAD,
          payload = presetPayload.toByteArray()
        )

        // When the 5000 ms timeout cancels the wait, the observer is removed here and result stays
        // null.
        continuation.invokeOnCancellation {
          _gaiaManager.removeSetMimiPresetPayloadObservers(observer)
        }
      }
    }

    // A null result means no matching reply arrived in time, so the call fails with
    // TimeoutException.
    return result
      ?: Result.failure(exception = TimeoutException())
  }

  override fun getMimiPresetPayload(): Flow<Pair<Status, String?>> =
    callbackFlow {
      val observer: (Status, String?) -> Unit = { status, value ->
        trySend(status to value)
      }
      _gaiaManager.addGetMimiPresetPayloadObservers(observer)
      _gaiaManager.sendCommand(20508, 1)

      awaitClose {
        _gaiaManager.removeGetMimiPresetPayloadObservers(observer)
      }
    }

  override suspend fun setMimiIntensity(intensity: Double): Result<Status> {
    var result: Result<Status>? = null
    withTimeoutOrNull(5000) {
      result = suspendCancellableCoroutine<Result<Status>> { continuation ->
        lateinit var observer: (Status, String) -> Unit

        observer = { status, _ ->
          if (status == Status.SUCCESS && continuation.isActive) {
            _gaiaManager.removeSetMimiIntensityObservers(observer)
            continuation.resume(Result.success(status))
          } else if (status == Status.FAILED &&
            continuation.isActive
          ) {
            _gaiaManager.removeSetMimiIntensityObservers(observer)
            continuation.resume(
              Result.failure(
                exception = FailedMimiMessageException(
                  BluetoothFailureStatusMapper.mapError(
                    errorCode = intensity.toInt()
                  )
                )
              )
            )
          }
        }
        _gaiaManager.addSetMimiIntensityObservers(observer)
        _gaiaManager.sendCommand(
          command = Commands.COMMAND_SET_MIMI_INTENSITY,
          payload = "$intensity".toByteArray()
        )

        continuation.invokeOnCancellation {
          _gaiaManager.removeSetMimiIntensityObservers(observer)
        }
      }
    }

    return result
      ?: Result.failure(exception = TimeoutException())
  }

  override fun getMimiIntensity(): Flow<Pair<Status, Double?>> =
    callbackFlow {
      val observer: (Status, Double) -> Unit = { status, value ->
        trySend(status to value)
      }
      _gaiaManager.addGetMimiIntensityObservers(observer)
      _gaiaManager.sendCommand(20500)

      awaitClose {
        _gaiaManager.removeGetMimiIntensityObservers(observer)
      }
    }

  override suspend fun startMimiCore(
    clientId: String,
    clientSecret: String
  ) {
    val mimiConfig = MimiConfiguration(
      onboardingEnabled = MimiOnboardingConfiguration(false)
    )
    MimiCore.start(
      context = context,
      clientID = clientId,
      clientSecret = clientSecret,
      mimiConfiguration = mimiConfig
    )
    // Usage data collection is turned off right after start. Onboarding is disabled in the
    // configuration above.
    setMimiAnalyticsState(false)
  }

  private fun setMimiAnalyticsState(sharingEnabled: Boolean) {
    MimiCore.setAllowsUsageDataCollection(sharingEnabled)
  }

  override fun resetMimiTest() {
        getPresetPayloadMimi().value = null
  }

  // Clears the stored preset by writing an all-zero payload.
  override suspend fun resetMimi(): Result<Status> =
    setMimiPresetPayload(
      String(
        (ByteArray(mimiPresetPayloadLength * 2) { 0 }).encodeHex()
      )
    )

  override fun getVoiceAssistantType(): Flow<Pair<Status, Int?>> =
    callbackFlow {
      val observer: (Status, Int) -> Unit = { status, voiceAssistantType ->
        trySend(status to voiceAssistantType)
      }
      _gaiaManager.addGetVoiceAssistantTypeObservers(observer)
      _gaiaManager.sendCommand(20528)

      awaitClose {
        _gaiaManager.removeGetVoiceAssistantTypeObservers(observer)
      }
    }

  override suspend fun setLocalVoiceAssistantType(
    localVoiceAssistant: LocalAssistantType,
  ): Result<Status> {
    var result: Result<Status>? = null
    withTimeoutOrNull(5000) {
      result = suspendCancellableCoroutine<Result<Status>> { continuation ->
        lateinit var observer: (Status, String) -> Unit

        observer = { status, _ ->
          if (status == Status.SUCCESS && continuation.isActive) {
            _gaiaManager.removeSetLocalVoiceAssistantTypeObservers(observer)
            continuation.resume(Result.success(status))
          } else if (status == Status.FAILED &&
            continuation.isActive
          ) {
            _gaiaManager.removeSetLocalVoiceAssistantTypeObservers(observer)
            continuation.resume(
              Result.failure(
                exception = FailedMimiMessageException(
                  BluetoothFailureStatusMapper.mapError(localVoiceAssistant.value)
                )
              )
            )
          }
        }
        _gaiaManager.addSetLocalVoiceAssistantTypeObservers(observer)
        _gaiaManager.sendCommand(
          command = Commands.COMMAND_VOICE_ASSISTANT_TYPE,
          payload = localVoiceAssistant.name.toByteArray()
        )

        continuation.invokeOnCancellation {
          _gaiaManager.removeSetLocalVoiceAssistantTypeObservers(observer)
        }
      }
    }
    return result
      ?: Result.failure(exception = TimeoutException())
  }

}
