package com.garmevio.bluetoothheadphones.implementation

import android.util.Base64
import com.garmevio.bluetoothheadphones.BluetoothHeadphones
import com.garmevio.bluetoothheadphones.models.ChargeStatus
import com.garmevio.bluetoothheadphones.models.PairedDevice
import com.garmevio.bluetoothheadphones.models.Status
import com.garmevio.bluetoothheadphones.models.UpdateStatus
import com.qualcomm.qti.libraries.gaiacontrol.services.BluetoothService
import com.qualcomm.qti.libraries.vmupgrade.UpgradeError
import java.io.File
import java.util.concurrent.TimeoutException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import timber.log.Timber

public class BluetoothHeadphonesImpl : BluetoothHeadphones {
  private var _mService: BluetoothService?
  private val updateState: MutableSharedFlow<UpdateStatus>
  private val _gaiaManager: GaiaManager
  private val deviceList: Flow<Pair<Status, List<PairedDevice>>>

  override suspend fun setBTStreamingIdleControl(isEnable: Boolean): Result<Status> =
      suspendCoroutineWithTimeout<Result<Status>> {
        try {
          val observation: (Status) -> Unit = { status ->
            it.resume(Result.success(status))
          }

          // The observer is registered before the command is sent, so a reply that arrives
          // immediately is not missed. It only removes itself on cancellation or timeout.
          _gaiaManager.addSetBTStreamingIdleControlObservers(observation)
          _gaiaManager.sendCommand(GaiaManager.COMMAND_SET_AUTO_CONNECTION_XRDST, isEnable)
          it.invokeOnCancellation {
            _gaiaManager.removeSetBTStreamingIdleControlObservers(observation)
          }
        } catch (e: Exception) {
          // A failure while registering or sending is rethrown to the caller, not turned into a
          // Result.failure. Only a timeout becomes Result.failure(TimeoutException()).
          it.resumeWithException(e)
        }
      } ?: Result.failure(TimeoutException())

  override fun getBTStreamingIdleControl(): Flow<Pair<Status, Boolean>> = callbackFlow {
    val observation: (Status, Boolean) -> Unit =
        { status: Status, isEnabled: Boolean ->
          trySend(status to isEnabled)
        }
    // Every collection registers its own observer and sends a fresh request. Later pushes from the
    // manager keep arriving until the collector stops and awaitClose unregisters.
    _gaiaManager.addGetBTStreamingIdleControlObservers(observation)
    _gaiaManager.sendCommand(20539)
    awaitClose {
      _gaiaManager.removeGetBTStreamingIdleControlObservers(observation)
    }
  }

  override fun getSideTone(): Flow<Pair<Status, Boolean>> = callbackFlow {
    val observation: (Status, Boolean) -> Unit =
        { status: Status, isEnabled: Boolean ->
          trySend(status to isEnabled)
        }
    _gaiaManager.addGetSideToneObservers(observation)
    // As with the other getters, the observer must be in place before the request goes out.
    _gaiaManager.sendCommand(20546)
    awaitClose {
      _gaiaManager.removeGetSideToneObservers(observation)
    }
  }

  override suspend fun setSideTone(isEnabled: Boolean): Result<Status> =
      suspendCoroutineWithTimeout<Result<Status>> {
        try {
          val observation: (Status) -> Unit = { status ->
            it.resume(Result.success(status))
          }

          _gaiaManager.addSetDisableSideToneObservers(observation)
          _gaiaManager.sendCommand(GaiaManager.COMMAND_SET_ENABLE_SIDE_TONE, isEnabled)
          it.invokeOnCancellation {
            _gaiaManager.removeSetDisableSideToneObservers(observation)
          }
        } catch (e: Exception) {
          it.resumeWithException(e)
        }
      } ?: Result.failure(TimeoutException())

  override fun getChargeStatus(): Flow<Pair<Status, ChargeStatus>> = callbackFlow {
    val observation: (Status, ChargeStatus) -> Unit =
        { status: Status, chargeStatus: ChargeStatus ->
          trySend(status to chargeStatus)
        }
    _gaiaManager.addGetChargeStatusObservers(observation)
    _gaiaManager.sendCommand(20540)
    awaitClose {
      _gaiaManager.removeGetChargeStatusObservers(observation)
    }
  }

  /**
   * All callers share this one flow instance, which is built once for the class.
   */
  override fun getDeviceList(): Flow<Pair<Status, List<PairedDevice>>> = deviceList

  override suspend fun setDeviceDisconnected(pairedDevice: PairedDevice): Result<Status> =
      suspendCoroutineWithTimeout<Result<Status>> {
        try {
          val observation: (Status) -> Unit = { status ->
            it.resume(Result.success(status))
          }

          _gaiaManager.addSetDisconnectedObservers(observation)
          _gaiaManager.sendCommand(GaiaManager.COMMAND_ACL_DISCONNECT, pairedDevice.address)
          it.invokeOnCancellation { _gaiaManager.removeSetDisconnectedObservers(observation) }
        } catch (e: Exception) {
          it.resumeWithException(e)
        }
      } ?: Result.failure(TimeoutException())

  override suspend fun setDeviceConnected(
    pairedDevice: PairedDevice,
    currentDeviceName: String,
    pairedDeviceList: List<PairedDevice>
  ): Result<Status> = withTimeoutOrNull(15000L) {
    suspendCancellableCoroutine<Result<Status>> {
      try {
        val observation: (Status) -> Unit = { status ->
          it.resume(Result.success(status))
        }

        _gaiaManager.addSetConnectedObservers(observation)
        _gaiaManager.sendCommand(GaiaManager.COMMAND_ACL_CONNECT, pairedDevice.address)
        it.invokeOnCancellation { _gaiaManager.removeSetConnectedObservers(observation) }
      } catch (e: Exception) {
        it.resumeWithException(e)
      }
    }
  } ?: Result.failure(TimeoutException())

  private fun enableUpgrade(enable: Boolean) {
    _mService?.enableUpgrade(enable)
  }

  override fun startUpgrade(file: File): Flow<UpdateStatus> {
    enableUpgrade(true)
    // A second call while an upgrade is running does not restart it. UpgradeStarted is still
    // emitted and the same shared flow is returned.
    if (!_mService?.isUpgrading!!) {
      _mService?.startUpgrade(file)
    }
    updateState.tryEmit(UpdateStatus.UpgradeStarted)
    return updateState
  }

  override fun abortUpgrade() {
    // Upgrade mode is turned off before the abort is forwarded to the service.
    enableUpgrade(false)
    _mService?.abortUpgrade()
  }

  override fun sendConfirmation(type: Int, confirmation: Boolean) {
    _mService?.sendConfirmation(type, confirmation)
  }

  // Decode from base64
  private fun String.decodeHex(): ByteArray {
    return Base64.decode(this, Base64.DEFAULT)
  }

  // Encode to base64
  private fun ByteArray.encodeHex(): ByteArray {
    return Base64.encode(this, Base64.DEFAULT)
  }

  // Suspends until the block resumes the continuation, or returns null after 5 seconds.
  private suspend inline fun <T> suspendCoroutineWithTimeout(
      crossinline block: (CancellableContinuation<T>) -> Unit
  ): T? {
    return withTimeoutOrNull(5000L) {
      // suspendCancellableCoroutine is needed so that invokeOnCancellation in the block runs when
      // the timeout fires. That call is what removes the one-shot observer.
      suspendCancellableCoroutine(block)
    }
  }

  /**
   * Function handling the incoming messages when the type is UPGRADE_MESSAGE.
   *
   * @param type The type of the upgrade message
   * @param object The data attached to the message
   * @see BluetoothService
   */
  private fun onReceiveUpgradeMessage(type: Int, `object`: Any?) {
    val msg = StringBuilder()
    msg.append("Handle a message from BLE service: UPGRADE_MESSAGE, ")
    when (type) {
      BluetoothService.UpgradeManagerMessage.UPGRADE_FINISHED -> {
        msg.append("UPGRADE_FINISHED")
        // We remove the focus from the upgrade.
        enableUpgrade(false)
        updateState.tryEmit(UpdateStatus.UpgradeFinished)
      }
      BluetoothService.UpgradeManagerMessage.UPGRADE_REQUEST_CONFIRMATION -> {
        msg.append("UPGRADE_REQUEST_CONFIRMATION")
        // The type of `object` depends on the message type. The casts here must match what the
        // service attaches to each message, or a ClassCastException is thrown.
        val confirmationType = `object` as Int
        updateState.tryEmit(UpdateStatus.UpgradeRequestConfirmation(confirmationType))
      }
      BluetoothService.UpgradeManagerMessage.UPGRADE_STEP_HAS_CHANGED -> {
        msg.append("UPGRADE_STEP_HAS_CHANGED")
        val step = `object` as Int
        updateState.tryEmit(UpdateStatus.UpgradeStepHasChanged(step))
      }
      BluetoothService.UpgradeManagerMessage.UPGRADE_ERROR -> {
        msg.append("UPGRADE_ERROR")
        // Finished and error both end upgrade mode, so a later startUpgrade turns it back on.
        enableUpgrade(false)

        val error = `object` as UpgradeError
        updateState.tryEmit(UpdateStatus.UpgradeError(error.string, "${error.error}"))
      }
      BluetoothService.UpgradeManagerMessage.UPGRADE_UPLOAD_PROGRESS -> {
        val value = `object` as Double
        msg.append("UPGRADE_UPLOAD_PROGRESS")
        Timber.d("UPGRADE_UPLOAD_PROGRESS $value")
        updateState.tryEmit(UpdateStatus.UpgradeUploadProgress(value))
      }
    }
    // Progress values are already logged one by one above, so the summary line is skipped for them
    // to avoid a duplicate.
    if (type != BluetoothService.UpgradeManagerMessage.UPGRADE_UPLOAD_PROGRESS) {
      Timber.d(msg.toString())
    }
  }
}
